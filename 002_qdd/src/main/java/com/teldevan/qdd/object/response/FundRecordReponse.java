/*
 * Response wrapper holding one FundRecordData payload; setData stores the reference exactly as
 * given, null included.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.FundRecordData;

public class FundRecordReponse extends BaseResponse{
    private FundRecordData data;

    public FundRecordData getData() {
        return data;
    }

    public void setData(FundRecordData data) {
        this.data = data;
    }
}
