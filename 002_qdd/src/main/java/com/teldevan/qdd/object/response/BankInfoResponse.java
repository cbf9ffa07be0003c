/*
 * Extends BaseResponse with a BankInfoData payload stored as bankInfoData.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.BankInfoData;

public class BankInfoResponse extends BaseResponse {
    /**
     * Because of the annotation, renaming this field keeps the Gson key "data".
     */
    @SerializedName("data")
    private BankInfoData bankInfoData;

    public BankInfoData getBankInfoData() {
        return bankInfoData;
    }

    public void setBankInfoData(BankInfoData bankInfoData) {
        this.bankInfoData = bankInfoData;
    }
}
