/*
 * Response whose payload is a nested MessageCateData object, which holds a cate_list of
 * MessageCateBean items.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.MessageCateBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class MessageCateResponse extends BaseResponse {

    private MessageCateData data;

    public MessageCateData getData() {
        return data;
    }

    public void setData(MessageCateData data) {
        this.data = data;
    }

    /**
     * Inner class, not static, so each instance is tied to an enclosing MessageCateResponse;
     * cate_list is null until set and is returned without copying.
     */
    public class MessageCateData {
        private ArrayList<MessageCateBean> cate_list;

        public ArrayList<MessageCateBean> getCate_list() {
            return cate_list;
        }

        public void setCate_list(ArrayList<MessageCateBean> cate_list) {
            this.cate_list = cate_list;
        }
    }
}
