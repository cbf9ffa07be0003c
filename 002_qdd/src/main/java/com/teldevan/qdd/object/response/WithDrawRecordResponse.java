/*
 * Wraps a BaseResponse reply with a single WithDrawRecordData payload in data, null until set by a
 * setter or mapper.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.WithDrawRecordData;

public class WithDrawRecordResponse extends BaseResponse {

    private WithDrawRecordData data;

    public WithDrawRecordData getData() {
        return data;
    }

    public void setData(WithDrawRecordData data) {
        this.data = data;
    }

}
