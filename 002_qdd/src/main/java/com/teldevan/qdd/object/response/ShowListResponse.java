/*
 * Wraps a BaseResponse reply with one ShopShowListData payload in data; the getter returns null if
 * nothing was set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShopShowListData;

public class ShowListResponse extends BaseResponse {
    private ShopShowListData data;

    public ShopShowListData getData() {
        return data;
    }

    public void setData(ShopShowListData data) {
        this.data = data;
    }

}
