/*
 * Extends BaseResponse with a single EvaluateResData payload, read and replaced through a plain
 * getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.EvaluateResData;

public class EvaluateSelfResultResponse extends BaseResponse {
    private EvaluateResData data;

    public EvaluateResData getData() {
        return data;
    }

    public void setData(EvaluateResData data) {
        this.data = data;
    }
}
