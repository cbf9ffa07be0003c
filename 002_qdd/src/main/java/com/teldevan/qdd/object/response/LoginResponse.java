/*
 * Response wrapper whose payload is a RegDataResult, the same payload type RegResponse uses, held
 * in one data field.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.RegDataResult;

public class LoginResponse extends BaseResponse{

    private RegDataResult data;

    public RegDataResult getData() {
        return data;
    }

    public void setData(RegDataResult data) {
        this.data = data;
    }
}
