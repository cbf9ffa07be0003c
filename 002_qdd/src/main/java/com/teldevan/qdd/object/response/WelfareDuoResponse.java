/*
 * Adds one WelfareDuoData payload to what BaseResponse carries.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.WelfareDuoData;

public class WelfareDuoResponse extends BaseResponse {
    /**
     * Gson maps the JSON key data onto welfareDuoData, so renaming the Java field keeps the wire
     * key intact.
     */
    @SerializedName("data")
    private WelfareDuoData welfareDuoData;

    public WelfareDuoData getWelfareDuoData() {
        return welfareDuoData;
    }

    public void setWelfareDuoData(WelfareDuoData welfareDuoData) {
        this.welfareDuoData = welfareDuoData;
    }
}
