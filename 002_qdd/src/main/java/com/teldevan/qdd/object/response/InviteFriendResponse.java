/*
 * Response wrapper adding one InviteFriendData payload to BaseResponse, exposed through getData
 * and setData.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InviteFriendData;

public class InviteFriendResponse extends BaseResponse{

    private InviteFriendData data;

    public InviteFriendData getData() {
        return data;
    }

    public void setData(InviteFriendData data) {
        this.data = data;
    }
}
