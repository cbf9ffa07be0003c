/*
 * Response wrapper holding one MessageRechargeData payload, with getData returning null until
 * setData stores a value.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.MessageRechargeData;

public class MessageRechargeResponse extends BaseResponse{
    private MessageRechargeData data;

    public MessageRechargeData getData() {
        return data;
    }

    public void setData(MessageRechargeData data) {
        this.data = data;
    }
}
