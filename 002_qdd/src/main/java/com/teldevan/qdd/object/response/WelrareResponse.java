/*
 * Same shape as the welfare reply but typed to WelrareData, which Gson reads from the JSON key
 * data.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.WelrareData;

import java.io.Serializable;

public class WelrareResponse extends BaseResponse implements Serializable {
    /**
     * Being Serializable, the whole response can be written by Java serialization only if
     * WelrareData is serializable too.
     */
    @SerializedName("data")
    private WelrareData welrareData;

    public WelrareData getWelrareData() {
        return welrareData;
    }

    public void setWelrareData(WelrareData welrareData) {
        this.welrareData = welrareData;
    }
}
