/*
 * Response wrapper holding one ShopIntegralData payload, exposed through a plain getter and setter
 * that perform no checks.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShopIntegralData;

public class IntergralResponse extends BaseResponse{
    private ShopIntegralData data;

    public ShopIntegralData getData() {
        return data;
    }

    public void setData(ShopIntegralData data) {
        this.data = data;
    }
}
