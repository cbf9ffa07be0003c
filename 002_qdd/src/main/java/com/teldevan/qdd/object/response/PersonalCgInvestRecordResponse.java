/*
 * Response wrapper holding one PCgInvestRecordData payload on top of BaseResponse, stored and
 * returned as the same reference.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PCgInvestRecordData;

public class PersonalCgInvestRecordResponse extends BaseResponse {

    private PCgInvestRecordData data;

    public PCgInvestRecordData getData() {
        return data;
    }

    public void setData(PCgInvestRecordData data) {
        this.data = data;
    }
}
