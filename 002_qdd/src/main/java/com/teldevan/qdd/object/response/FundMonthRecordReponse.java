/*
 * Response wrapper holding one FundMonthRecordData payload on top of BaseResponse, exposed through
 * getData and setData with no validation of the value.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.FundMonthRecordData;

public class FundMonthRecordReponse extends BaseResponse{
    private FundMonthRecordData data;

    public FundMonthRecordData getData() {
        return data;
    }

    public void setData(FundMonthRecordData data) {
        this.data = data;
    }
}
