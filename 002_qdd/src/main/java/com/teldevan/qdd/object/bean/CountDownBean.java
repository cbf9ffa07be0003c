package com.teldevan.qdd.object.bean;

/**
 * An activity with a countdown: countdown is the remaining time (0 once over), endTime the
 * end in epoch milliseconds; status 0 ended, 1 running, 2 counting down.
 */
public class CountDownBean {
    private int id;
    private long countdown;
    private long endTime;
    private String mbanner;
    private int status;
    private String url;
    private String activity_name;

    public int getId() {
        return id;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMbanner() {
        return mbanner;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getActivity_name() {
        return activity_name;
    }
}
