/*
 * Extends BaseResponse with a RealnameData payload holding bindsta, realname and certinumber, all
 * as strings.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class BindRealnameResponse extends BaseResponse {

    private RealnameData data;

    public RealnameData getData() {
        return data;
    }

    public void setData(RealnameData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so an instance belongs to an enclosing BindRealnameResponse; all
     * three fields are null until set.
     */
    public class RealnameData {
        private String bindsta;
        private String realname;
        /**
         * Held as a String, so any leading zeros or letters in the value are kept as given.
         */
        private String certinumber;

        public String getBindsta() {
            return bindsta;
        }

        public void setBindsta(String bindsta) {
            this.bindsta = bindsta;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCertinumber() {
            return certinumber;
        }

        public void setCertinumber(String certinumber) {
            this.certinumber = certinumber;
        }
    }
}
