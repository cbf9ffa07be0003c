/*
 * Response wrapper whose payload is a BankRechargeData, read and replaced through getData and
 * setData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.BankRechargeData;

public class RechargeResponse extends BaseResponse{

    private BankRechargeData data;

    public BankRechargeData getData() {
        return data;
    }

    public void setData(BankRechargeData data) {
        this.data = data;
    }
}
