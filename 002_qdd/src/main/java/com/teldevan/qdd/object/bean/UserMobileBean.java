package com.teldevan.qdd.object.bean;

/**
 * Posted by the mobile change steps: type 0 after step one, 1 when done.
 */
public class UserMobileBean {
    private String userMobile;
    private int type;

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
