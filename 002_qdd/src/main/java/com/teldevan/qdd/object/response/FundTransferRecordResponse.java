/*
 * Response wrapper whose Gson-bound data payload is a FundTransRecordListData, a type resolved
 * from this same package because it is not imported.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;

public class FundTransferRecordResponse extends BaseResponse {
    @SerializedName("data")
    private FundTransRecordListData data;

    public FundTransRecordListData getData() {
        return data;
    }

    public void setData(FundTransRecordListData data) {
        this.data = data;
    }
}
