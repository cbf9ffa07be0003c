/*
 * Extends BaseResponse with one ExchangeData payload, exposed through a plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ExchangeData;

public class ExchangeResponse extends BaseResponse {
    private ExchangeData data;

    public ExchangeData getData() {
        return data;
    }

    public void setData(ExchangeData data) {
        this.data = data;
    }
}
