/*
 * Extends BaseResponse with one CgTenderCallBackData payload named data, read and replaced through
 * a plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.CgTenderCallBackData;

public class CgTenderCallBackResponse extends BaseResponse {
    private CgTenderCallBackData data;

    public CgTenderCallBackData getData() {
        return data;
    }

    public void setData(CgTenderCallBackData data) {
        this.data = data;
    }
}
