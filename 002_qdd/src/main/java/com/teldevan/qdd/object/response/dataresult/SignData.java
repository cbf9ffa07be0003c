/*
 * Holds the sign-in view for one user: name, integral totals, this month's sign-in count and extra
 * integral, the list of sign-in dates, links for other integral sources and the turntable
 * activity, and a license string.
 */
package com.teldevan.qdd.object.response.dataresult;

import java.util.List;

/**
 * Every count and integral value is a String, even month_times, so callers parse before doing
 * arithmetic; each field stays null until its setter runs.
 */
public class SignData {
    // 用户名
    private String username;

    // 总积分
    private String integral;

    // 今日获取积分
    private String today_get_integral;

    // 本月签到次数
    private String month_times;

    // 连续签到累计积分 /天
    private String month_extra_integral;

    // 签到日期列表
    private List<String> registration_days;

    // 其他赚积分方式地址
    private String other_integral_url;

    // 许可
    private String license;

    // 大转盘活动地址
    private String activity_lucky_big_turntable_url;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getToday_get_integral() {
        return today_get_integral;
    }

    public void setToday_get_integral(String today_get_integral) {
        this.today_get_integral = today_get_integral;
    }

    public String getMonth_times() {
        return month_times;
    }

    public void setMonth_times(String month_times) {
        this.month_times = month_times;
    }

    public String getMonth_extra_integral() {
        return month_extra_integral;
    }

    public void setMonth_extra_integral(String month_extra_integral) {
        this.month_extra_integral = month_extra_integral;
    }

    /**
     * Returns the stored list of date strings as is; the format of each date comes from whatever
     * set it, and no parsing rule is kept here.
     */
    public List<String> getRegistration_days() {
        return registration_days;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * the getter.
     */
    public void setRegistration_days(List<String> registration_days) {
        this.registration_days = registration_days;
    }

    public String getOther_integral_url() {
        return other_integral_url;
    }

    public void setOther_integral_url(String other_integral_url) {
        this.other_integral_url = other_integral_url;
    }

    public String getActivity_lucky_big_turntable_url() {
        return activity_lucky_big_turntable_url;
    }

    public void setActivity_lucky_big_turntable_url(String activity_lucky_big_turntable_url) {
        this.activity_lucky_big_turntable_url = activity_lucky_big_turntable_url;
    }
}
