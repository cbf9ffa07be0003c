/*
 * Extends BaseResponse with an AutoInvestData payload and a page_total count, held at the top
 * level beside data rather than inside the payload; page_total is 0 until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.AutoInvestData;

public class AutoInvestResponse extends BaseResponse {
    private int page_total;
    private AutoInvestData data;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public AutoInvestData getData() {
        return data;
    }

    public void setData(AutoInvestData data) {
        this.data = data;
    }
}
