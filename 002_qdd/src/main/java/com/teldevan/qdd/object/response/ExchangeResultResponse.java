/*
 * Extends BaseResponse with one ExchangeResult payload held in data, which stays null until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ExchangeResult;

public class ExchangeResultResponse extends BaseResponse {
    private ExchangeResult data;

    public ExchangeResult getData() {
        return data;
    }

    public void setData(ExchangeResult data) {
        this.data = data;
    }
}
