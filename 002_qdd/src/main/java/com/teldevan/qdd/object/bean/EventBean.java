package com.teldevan.qdd.object.bean;

/**
 * 活动: target "1" opens a browser, "0" the in-app WebView; is_login "1" needs the token.
 */
public class EventBean {
    private String image;
    private String title;
    private String target;
    private String target_url;
    private String is_login;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getIs_login() {
        return is_login;
    }
}
