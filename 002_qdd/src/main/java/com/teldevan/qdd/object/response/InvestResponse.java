/*
 * Response wrapper adding one InvestData payload to BaseResponse, with a plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestData;

public class InvestResponse extends BaseResponse{
    private InvestData data;

    public InvestData getData() {
        return data;
    }

    public void setData(InvestData data) {
        this.data = data;
    }
}
