/*
 * Extends BaseResponse with a single SignData payload held in data, null until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.SignData;

public class SignResponse extends BaseResponse{

    private SignData data;

    public SignData getData() {
        return data;
    }

    public void setData(SignData data) {
        this.data = data;
    }
}
