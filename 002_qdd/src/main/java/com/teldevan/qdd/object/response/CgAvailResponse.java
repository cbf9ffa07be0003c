/*
 * Extends BaseResponse with a CgAailData payload holding one string, availBal.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class CgAvailResponse extends BaseResponse {
    private CgAailData data;

    public CgAailData getData() {
        return data;
    }

    public void setData(CgAailData data) {
        this.data = data;
    }

    public class CgAailData {
        /**
         * Stored as a String and null until set, so it must be parsed before comparing or adding
         * amounts.
         */
        private String availBal;

        public String getAvailBal() {
            return availBal;
        }

        public void setAvailBal(String availBal) {
            this.availBal = availBal;
        }
    }
}
