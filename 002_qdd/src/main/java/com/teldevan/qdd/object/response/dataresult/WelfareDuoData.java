package com.teldevan.qdd.object.response.dataresult;

/**
 * The user's duoduo welfare: the added rate, its dates and its amount.
 */
public class WelfareDuoData {
    private String duoduorate;
    private String begin_date;
    private String end_date;
    private String money;

    public String getDuoduorate() {
        return duoduorate;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getMoney() {
        return money;
    }
}
