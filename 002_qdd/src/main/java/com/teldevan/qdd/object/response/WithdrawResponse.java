/*
 * Carries one WithdrawData payload on top of BaseResponse; getData returns whatever was last set,
 * or null.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.WithdrawData;

public class WithdrawResponse extends BaseResponse {
    private WithdrawData data;

    public WithdrawData getData() {
        return data;
    }

    public void setData(WithdrawData data) {
        this.data = data;
    }

}
