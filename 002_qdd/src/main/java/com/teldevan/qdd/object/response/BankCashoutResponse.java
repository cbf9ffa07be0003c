/*
 * Extends BaseResponse with a BankCashoutData payload held in a field named bankCashoutData.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.BankCashoutData;

public class BankCashoutResponse extends BaseResponse {
    /**
     * Gson binds the JSON key "data" to this field despite its different Java name.
     */
    @SerializedName("data")
    private BankCashoutData bankCashoutData;

    public BankCashoutData getBankCashoutData() {
        return bankCashoutData;
    }

    public void setBankCashoutData(BankCashoutData bankCashoutData) {
        this.bankCashoutData = bankCashoutData;
    }
}
