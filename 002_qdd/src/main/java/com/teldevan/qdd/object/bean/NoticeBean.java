/*
 * Holds one entry of the notice list: its serial, title, time added, summary and view count, all
 * kept as strings.
 */
package com.teldevan.qdd.object.bean;

public class NoticeBean {
    private String news_sn;
    private String title;
    private String add_time;
    private String summary;
    private String viewCount;

    public String getNews_sn() {
        return news_sn;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getSummary() {
        return summary;
    }

    public String getViewCount() {
        return viewCount;
    }

    /**
     * viewCount is the only field with a setter; every other field can only be read through this
     * class.
     */
    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
