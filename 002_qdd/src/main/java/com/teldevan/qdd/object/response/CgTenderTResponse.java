/*
 * Extends BaseResponse with a single TenderTData payload, exposed through a plain getter and
 * setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.TenderTData;

public class CgTenderTResponse extends BaseResponse {
    private TenderTData data;

    public TenderTData getData() {
        return data;
    }

    public void setData(TenderTData data) {
        this.data = data;
    }
}
