/*
 * Extends BaseResponse with one DiscoverData payload held in data and exposed through a getter and
 * setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.DiscoverData;

public class DiscoverResponse extends BaseResponse {
    private DiscoverData data;

    public DiscoverData getData() {
        return data;
    }

    public void setData(DiscoverData data) {
        this.data = data;
    }
}
