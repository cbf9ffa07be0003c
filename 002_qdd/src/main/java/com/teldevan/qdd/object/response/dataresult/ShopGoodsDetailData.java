/*
 * Pairs one ShopGoodsDetailBean with the user's integral balance, userintegrals, kept as a String.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ShopGoodsDetailBean;

public class ShopGoodsDetailData {

    private ShopGoodsDetailBean detail;
    /**
     * Stored as text, so arithmetic on it needs parsing first; null until set.
     */
    private String userintegrals;

    public String getUserintegrals() {
        return userintegrals;
    }

    public void setUserintegrals(String userintegrals) {
        this.userintegrals = userintegrals;
    }

    public ShopGoodsDetailBean getDetail() {
        return detail;
    }

    public void setDetail(ShopGoodsDetailBean detail) {
        this.detail = detail;
    }
}
