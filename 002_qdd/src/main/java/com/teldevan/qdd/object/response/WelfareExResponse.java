/*
 * Wraps a BaseResponse reply with one WelfareExData payload and marks the whole object
 * Serializable.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.WelfareExData;

import java.io.Serializable;

public class WelfareExResponse extends BaseResponse implements Serializable {

    /**
     * Gson fills this from the JSON key data; Java serialization of the response fails at runtime
     * if the held object is not serializable.
     */
    @SerializedName("data")
    private WelfareExData welfareExData;

    public WelfareExData getWelfareExData() {
        return welfareExData;
    }

    public void setWelfareExData(WelfareExData welfareExData) {
        this.welfareExData = welfareExData;
    }
}
