/*
 * Wraps an InvestRecordData payload on top of BaseResponse; the data field starts null, and
 * setData stores any reference it is given.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestRecordData;

/**
 * 投标记录响应类
 */
public class InvestRecordResponse extends BaseResponse {

    private InvestRecordData data;

    public InvestRecordData getData() {
        return data;
    }

    public void setData(InvestRecordData data) {
        this.data = data;
    }
}
