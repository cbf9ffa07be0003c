/*
 * Extends BaseResponse with a single BindFetchData payload named data, with a plain getter and
 * setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.BindFetchData;

public class BindFetchResponse extends BaseResponse {

    private BindFetchData data;

    public BindFetchData getData() {
        return data;
    }

    public void setData(BindFetchData data) {
        this.data = data;
    }
}
