/*
 * Wraps a BaseResponse reply whose data payload is a single ShopHomeData object, null until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShopHomeData;

public class ShopResponse extends BaseResponse {
    private ShopHomeData data;

    public ShopHomeData getData() {
        return data;
    }

    public void setData(ShopHomeData data) {
        this.data = data;
    }
}
