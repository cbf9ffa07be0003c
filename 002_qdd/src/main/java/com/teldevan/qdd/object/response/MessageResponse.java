/*
 * Response wrapper adding one MessageListData payload to BaseResponse, read and replaced through
 * getData and setData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.MessageListData;

public class MessageResponse extends BaseResponse {

    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public void setData(MessageListData data) {
        this.data = data;
    }
}
