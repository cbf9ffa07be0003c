/*
 * Response wrapper holding one PersonalDebtListData payload; getData returns whatever setData last
 * stored, or null before that.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtListData;

public class PersonalDebtListResponse extends BaseResponse {

    private PersonalDebtListData data;

    public PersonalDebtListData getData() {
        return data;
    }

    public void setData(PersonalDebtListData data) {
        this.data = data;
    }
}
