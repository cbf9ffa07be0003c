/*
 * Response type whose payload is a NoticeDetailBean from the bean package, kept in a single data
 * field.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.NoticeDetailBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

public class NoticeDetailResponse extends BaseResponse{

    private NoticeDetailBean data;

    public NoticeDetailBean getData() {
        return data;
    }

    public void setData(NoticeDetailBean data) {
        this.data = data;
    }
}
