/*
 * Response wrapper exposing a ReturnData payload through getReturnData and setReturnData rather
 * than getData and setData.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ReturnData;

public class ReturnResponse extends BaseResponse {

    /**
     * Binds the JSON key data to a field named differently; under Gson's default naming, dropping
     * this annotation would leave returnData null.
     */
    @SerializedName("data")
    private ReturnData returnData;

    public ReturnData getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnData returnData) {
        this.returnData = returnData;
    }
}
