/*
 * Wraps an InvestDDSetRecordListData payload on top of BaseResponse; the data field is the only
 * added state and starts out null.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestDDSetRecordListData;

/**
 * 自动投标设置记录响应类
 */
public class InvestDDSetRecordListResponse extends BaseResponse {

    private InvestDDSetRecordListData data;

    public InvestDDSetRecordListData getData() {
        return data;
    }

    public void setData(InvestDDSetRecordListData data) {
        this.data = data;
    }
}
