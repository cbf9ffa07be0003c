/*
 * Response wrapper holding one InvestReturnData payload; getData returns null until setData stores
 * a value.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestReturnData;

public class InvestReturnResponse extends BaseResponse{
    private InvestReturnData data;

    public InvestReturnData getData() {
        return data;
    }

    public void setData(InvestReturnData data) {
        this.data = data;
    }
}
