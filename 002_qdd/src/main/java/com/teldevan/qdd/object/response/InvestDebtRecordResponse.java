/*
 * Response wrapper whose payload type is lnvestDebtRecordlData from the dataresult package, stored
 * in one data field behind a getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.lnvestDebtRecordlData;

public class InvestDebtRecordResponse extends BaseResponse{

    private lnvestDebtRecordlData data;

    public lnvestDebtRecordlData getData() {
        return data;
    }

    public void setData(lnvestDebtRecordlData data) {
        this.data = data;
    }
}
