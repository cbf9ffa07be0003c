/*
 * Response wrapper adding one InvestDebtData payload to BaseResponse, read and written through
 * getData and setData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestDebtData;

public class InvestDebtResponse extends BaseResponse{
    private InvestDebtData data;

    public InvestDebtData getData() {
        return data;
    }

    public void setData(InvestDebtData data) {
        this.data = data;
    }
}
