/*
 * Extends BaseResponse with a single ForumCategoryData payload, read and replaced through a plain
 * getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ForumCategoryData;

public class ForumCategoryResponse extends BaseResponse {
    private ForumCategoryData data;

    public ForumCategoryData getData() {
        return data;
    }

    public void setData(ForumCategoryData data) {
        this.data = data;
    }
}
