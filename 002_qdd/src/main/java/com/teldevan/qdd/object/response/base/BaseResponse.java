package com.teldevan.qdd.object.response.base;

import java.io.Serializable;

/**
 * The envelope of every answer: code "0" is success, "NOT_LOGIN" a missing or stale token, and msg
 * the text to show.
 */
public class BaseResponse implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
