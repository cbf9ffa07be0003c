/*
 * Holds one red packet as strings plus an int status. status and status_str are the only fields
 * with setters, so they are the only ones code can update; changing one without the other leaves
 * the number and its text out of step.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * A red packet; status 0 can be claimed.
 */
public class WelfareBean implements Serializable {
    private String sn;
    private String comefrom;
    private String addtime;
    private String money;
    /**
     * status is an int, so test it with == 0; can_get_time and endtime stay as strings and are not
     * parsed here.
     */
    private int status;
    private String status_str;
    private String is_invite_reg_tender_bouns;
    private String can_get_time;
    private String endtime;

    public String getSn() {
        return sn;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getIs_invite_reg_tender_bouns() {
        return is_invite_reg_tender_bouns;
    }

    public String getCan_get_time() {
        return can_get_time;
    }

    public String getEndtime() {
        return endtime;
    }
}
