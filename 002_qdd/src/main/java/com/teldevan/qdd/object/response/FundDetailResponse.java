/*
 * Response wrapper holding a FundDetailData payload; getData returns whatever setData last stored,
 * or null before any call to it.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.FundDetailData;

public class FundDetailResponse extends BaseResponse{
    private FundDetailData data;

    public FundDetailData getData() {
        return data;
    }

    public void setData(FundDetailData data) {
        this.data = data;
    }
}
