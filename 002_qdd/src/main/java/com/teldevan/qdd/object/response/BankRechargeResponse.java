/*
 * Extends BaseResponse with a BankRechargeData payload held as bankRechargeData and exposed by a
 * getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.BankRechargeData;

public class BankRechargeResponse extends BaseResponse {
    /**
     * Gson reads and writes this field under the JSON key "data".
     */
    @SerializedName("data")
    private BankRechargeData bankRechargeData;

    public BankRechargeData getBankRechargeData() {
        return bankRechargeData;
    }

    public void setBankRechargeData(BankRechargeData bankRechargeData) {
        this.bankRechargeData = bankRechargeData;
    }
}
