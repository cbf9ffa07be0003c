/*
 * Response wrapper adding one ForumData payload to BaseResponse; the data field stays null until
 * setData is called.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ForumData;

public class ForumResponse extends BaseResponse{
    private ForumData data;

    public ForumData getData() {
        return data;
    }

    public void setData(ForumData data) {
        this.data = data;
    }
}
