/*
 * Response type whose payload is a ForumPersonalData bean from the bean package rather than a
 * dataresult type, kept in a single data field.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.ForumPersonalData;
import com.teldevan.qdd.object.response.base.BaseResponse;

public class ForumPersonalResponse extends BaseResponse{
    private ForumPersonalData data;

    public ForumPersonalData getData() {
        return data;
    }

    public void setData(ForumPersonalData data) {
        this.data = data;
    }
}
