/*
 * Extends BaseResponse with a PhoneData payload of three strings: bindsta, sys_mobile and email.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class BindPhoneResponse extends BaseResponse {
    private PhoneData data;

    public PhoneData getData() {
        return data;
    }

    public void setData(PhoneData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class tied to an enclosing BindPhoneResponse; each field starts null until
     * set.
     */
    public class PhoneData {
        private String bindsta;
        /**
         * The underscore is kept in the accessor names getSys_mobile and setSys_mobile.
         */
        private String sys_mobile;
        private String email;

        public String getBindsta() {
            return bindsta;
        }

        public void setBindsta(String bindsta) {
            this.bindsta = bindsta;
        }

        public String getSys_mobile() {
            return sys_mobile;
        }

        public void setSys_mobile(String sys_mobile) {
            this.sys_mobile = sys_mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
