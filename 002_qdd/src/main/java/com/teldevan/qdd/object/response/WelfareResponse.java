/*
 * Wraps a BaseResponse reply whose data key holds one WelfareData, and is Serializable.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.WelfareData;

import java.io.Serializable;

public class WelfareResponse extends BaseResponse implements Serializable {
    /**
     * welrareData is only the Java name; Gson binds it to the JSON key data, and serialization
     * fails at runtime if WelfareData is not serializable.
     */
    @SerializedName("data")
    private WelfareData welrareData;

    public WelfareData getWelrareData() {
        return welrareData;
    }

    public void setWelrareData(WelfareData welrareData) {
        this.welrareData = welrareData;
    }
}
