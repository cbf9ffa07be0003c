/*
 * Extends BaseResponse with one ForumClassifyData payload held in data; the payload stays null
 * until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;

public class ForumClassifyResponse extends BaseResponse {
    private ForumClassifyData data;

    public ForumClassifyData getData() {
        return data;
    }

    public void setData(ForumClassifyData data) {
        this.data = data;
    }
}
