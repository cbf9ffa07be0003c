/*
 * Response wrapper holding one ShopGoodsDetailData payload; getData returns the stored reference,
 * or null if setData was never called.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShopGoodsDetailData;

public class GoodDetailResponse extends BaseResponse{
    private ShopGoodsDetailData data;

    public ShopGoodsDetailData getData() {
        return data;
    }

    public void setData(ShopGoodsDetailData data) {
        this.data = data;
    }
}
