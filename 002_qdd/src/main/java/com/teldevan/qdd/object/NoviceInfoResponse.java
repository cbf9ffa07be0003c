/*
 * Wraps a NoviceInfoData payload in the shared BaseResponse envelope; data stays null until
 * setData is called.
 */
package com.teldevan.qdd.object;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.NoviceInfoData;

public class NoviceInfoResponse extends BaseResponse {

    private NoviceInfoData data;

    public NoviceInfoData getData() {
        return data;
    }

    public void setData(NoviceInfoData data) {
        this.data = data;
    }
}
