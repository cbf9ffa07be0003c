/*
 * Wraps a BaseResponse reply with one ShareAppData payload in data, returned by getData or null if
 * never set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShareAppData;

public class getShareAppResponse extends BaseResponse {

    private ShareAppData data;

    public ShareAppData getData() {
        return data;
    }

    public void setData(ShareAppData data) {
        this.data = data;
    }
}
