/*
 * Response wrapper holding one NoviceInvestData payload; setData stores the reference as given,
 * including null.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.NoviceInvestData;

public class NoviceInvestResponse extends BaseResponse{
    private NoviceInvestData data;

    public NoviceInvestData getData() {
        return data;
    }

    public void setData(NoviceInvestData data) {
        this.data = data;
    }
}
