/*
 * Extends BaseResponse with a single data payload of type ShopAllGoodsData, exposed through a
 * plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShopAllGoodsData;

public class AllGoodsResponse extends BaseResponse {
    private ShopAllGoodsData data;

    public ShopAllGoodsData getData() {
        return data;
    }

    public void setData(ShopAllGoodsData data) {
        this.data = data;
    }
}
