/*
 * Response wrapper holding a RegDataResult payload, the same payload type LoginResponse carries.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.RegDataResult;

public class RegResponse extends BaseResponse{
    private RegDataResult data;

    public RegDataResult getData() {
        return data;
    }

    public void setData(RegDataResult data) {
        this.data = data;
    }
}
