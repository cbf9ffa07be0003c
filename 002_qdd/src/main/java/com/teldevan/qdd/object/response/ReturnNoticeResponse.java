/*
 * Response wrapper holding one ReturnNoticeData payload; getData returns null until setData stores
 * a value.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ReturnNoticeData;

public class ReturnNoticeResponse extends BaseResponse{

    private ReturnNoticeData data;

    public ReturnNoticeData getData() {
        return data;
    }

    public void setData(ReturnNoticeData data) {
        this.data = data;
    }
}
