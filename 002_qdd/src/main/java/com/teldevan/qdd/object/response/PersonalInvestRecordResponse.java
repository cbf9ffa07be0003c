/*
 * Response wrapper whose payload type is PInvestRecordData, held in one data field behind getData
 * and setData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PInvestRecordData;

public class PersonalInvestRecordResponse extends BaseResponse {

    private PInvestRecordData data;

    public PInvestRecordData getData() {
        return data;
    }

    public void setData(PInvestRecordData data) {
        this.data = data;
    }
}
