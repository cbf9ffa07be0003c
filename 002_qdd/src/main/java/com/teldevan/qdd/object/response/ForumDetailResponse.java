/*
 * Extends BaseResponse with a single ForumDetailData payload named data, exposed through a plain
 * getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ForumDetailData;

public class ForumDetailResponse extends BaseResponse {
    private ForumDetailData data;

    public ForumDetailData getData() {
        return data;
    }

    public void setData(ForumDetailData data) {
        this.data = data;
    }
}
