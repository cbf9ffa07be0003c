/*
 * A tender type code with its description and image. type and desc can be read and written, while
 * img has a setter but no getter, so it can't be read back through this class.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * Loan tender type; type "7" is 多多贝, which needs a login.
 */
public class TenderType implements Serializable {
    private String type;
    private String desc;
    private String img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
