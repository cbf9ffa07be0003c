/*
 * Extends BaseResponse with a BankHomeData payload under the field name bankHomeData.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.BankHomeData;

public class BankHomeResponse extends BaseResponse {
    /**
     * The annotation makes Gson read and write this field as "data".
     */
    @SerializedName("data")
    private BankHomeData bankHomeData;

    public BankHomeData getBankHomeData() {
        return bankHomeData;
    }

    public void setBankHomeData(BankHomeData bankHomeData) {
        this.bankHomeData = bankHomeData;
    }
}
