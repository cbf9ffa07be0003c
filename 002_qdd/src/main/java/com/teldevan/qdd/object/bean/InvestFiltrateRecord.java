/*
 * Serializable holder for four filter choices on an investment list, each a String stored and
 * returned unchanged by a plain getter and setter; a filter never set reads as null.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * 投资筛选数据
 */
public class InvestFiltrateRecord implements Serializable {

    /**
     * Nothing here checks the codes, so any String, including an empty one, is accepted.
     */
    private String statusState; // 状态
    private String statusRate; // 利率
    private String statusTime; // 期限
    private String tenderType; // 类别
    public String getStatusState() {
        return statusState;
    }

    public void setStatusState(String statusState) {
        this.statusState = statusState;
    }

    public String getStatusRate() {
        return statusRate;
    }

    public void setStatusRate(String statusRate) {
        this.statusRate = statusRate;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getTenderType() {
        return tenderType;
    }

    public void setTenderType(String tenderType) {
        this.tenderType = tenderType;
    }


}
