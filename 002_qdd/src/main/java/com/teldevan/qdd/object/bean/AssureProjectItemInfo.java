/*
 * Carries four free-text remark strings with getters and setters; it implements Serializable,
 * which works because every field is a String.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding,
 * removing or renaming a field breaks reading objects serialized before the change.
 */
public class AssureProjectItemInfo implements Serializable {
    private String remark;
    private String remark_rish;
    private String remark_repay;
    private String remark_scopen;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_rish() {
        return remark_rish;
    }

    public void setRemark_rish(String remark_rish) {
        this.remark_rish = remark_rish;
    }

    public String getRemark_repay() {
        return remark_repay;
    }

    public void setRemark_repay(String remark_repay) {
        this.remark_repay = remark_repay;
    }

    public String getRemark_scopen() {
        return remark_scopen;
    }

    public void setRemark_scopen(String remark_scopen) {
        this.remark_scopen = remark_scopen;
    }
}
