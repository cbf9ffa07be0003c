/*
 * Extends BaseResponse with a NormalData payload carrying interest and total_principal_interest,
 * both as strings.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class CaculateResultResponse extends BaseResponse {
    private NormalData data;

    public NormalData getData() {
        return data;
    }

    public void setData(NormalData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing CaculateResultResponse.
     */
    public class NormalData {
        /**
         * Both amounts are Strings, so callers must parse them before any arithmetic; the text is
         * kept exactly as set.
         */
        private String interest;
        private String total_principal_interest;

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getTotal_principal_interest() {
            return total_principal_interest;
        }

        public void setTotal_principal_interest(String total_principal_interest) {
            this.total_principal_interest = total_principal_interest;
        }
    }
}
