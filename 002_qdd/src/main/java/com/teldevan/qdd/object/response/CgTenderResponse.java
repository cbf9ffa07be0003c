/*
 * Extends BaseResponse with a TenderData payload holding two strings, post_url and data.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class CgTenderResponse extends BaseResponse {

    private TenderData data;

    public TenderData getData() {
        return data;
    }

    public void setData(TenderData data) {
        this.data = data;
    }

    public class TenderData {
        private String post_url;
        /**
         * This inner data is a String nested inside the outer data field, so getData().getData()
         * reaches it.
         */
        private String data;

        public String getPost_url() {
            return post_url;
        }

        public void setPost_url(String post_url) {
            this.post_url = post_url;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
