/*
 * Response wrapper holding a PersonalDebtDetailData payload, read and replaced through a plain
 * getter and setter with no checks.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtDetailData;

public class PersonalDebtDetailResponse extends BaseResponse {

    private PersonalDebtDetailData data;

    public PersonalDebtDetailData getData() {
        return data;
    }

    public void setData(PersonalDebtDetailData data) {
        this.data = data;
    }
}
