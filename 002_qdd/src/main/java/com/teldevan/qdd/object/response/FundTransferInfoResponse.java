/*
 * Response wrapper carrying a FundTransAcountInfo payload, which Gson fills from the JSON key
 * data.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.FundTransAcountInfo;

public class FundTransferInfoResponse extends BaseResponse {
   /**
    * Pins the JSON key to data, so renaming the Java field later would not break deserialization.
    */
   @SerializedName("data")
    private FundTransAcountInfo data;

    public FundTransAcountInfo getData() {
        return data;
    }

    public void setData(FundTransAcountInfo data) {
        this.data = data;
    }
}
