/*
 * Response wrapper adding a single IPData payload to the fields inherited from BaseResponse.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.IPData;

public class IPResponse extends BaseResponse{
    private IPData data;

    public IPData getData() {
        return data;
    }

    public void setData(IPData data) {
        this.data = data;
    }
}
