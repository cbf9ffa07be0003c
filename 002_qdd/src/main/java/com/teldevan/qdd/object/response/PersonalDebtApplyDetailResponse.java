/*
 * Response wrapper adding one PersonalDebtApplyDetailData payload to BaseResponse; the data field
 * stays null until setData is called.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtApplyDetailData;

public class PersonalDebtApplyDetailResponse extends BaseResponse{

    private PersonalDebtApplyDetailData data;

    public PersonalDebtApplyDetailData getData() {
        return data;
    }

    public void setData(PersonalDebtApplyDetailData data) {
        this.data = data;
    }
}
