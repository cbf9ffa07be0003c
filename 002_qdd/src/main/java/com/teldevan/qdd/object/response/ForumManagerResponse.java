/*
 * Response type that adds one ForumManagerData payload to the fields inherited from BaseResponse,
 * read and replaced through getData and setData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ForumManagerData;

public class ForumManagerResponse extends BaseResponse{

    private ForumManagerData data;

    public ForumManagerData getData() {
        return data;
    }

    public void setData(ForumManagerData data) {
        this.data = data;
    }
}
