/*
 * Wraps a BaseResponse reply whose data holds contact details: a beneficiary mobile and an
 * emergence mobile, each with a source string, plus realname, certinumber and relation. All values
 * are plain strings with no checks, so null or empty values arrive unchanged.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class UrgencyOrBenefitResponse extends BaseResponse {
    private Data data;

    /**
     * Data is a non-static inner class, so Java code creating it directly needs an enclosing
     * instance, as in response.new Data().
     */
    public class Data{
        private String beneficiary_mobile;

        private String beneficiary_mobile_source;
        private String emergence_mobile_source;
        public String getEmergence_mobile() {
            return emergence_mobile;
        }

        public void setEmergence_mobile(String emergence_mobile) {
            this.emergence_mobile = emergence_mobile;
        }

        /**
         * Declared among the accessors; field order does not change how the class behaves.
         */
        private String emergence_mobile;
        public String getBeneficiary_mobile() {
            return beneficiary_mobile;
        }

        public void setBeneficiary_mobile(String beneficiary_mobile) {
            this.beneficiary_mobile = beneficiary_mobile;
        }

        public String getBeneficiary_mobile_source() {
            return beneficiary_mobile_source;
        }

        public void setBeneficiary_mobile_source(String beneficiary_mobile_source) {
            this.beneficiary_mobile_source = beneficiary_mobile_source;
        }

        public String getEmergence_mobile_source() {
            return emergence_mobile_source;
        }

        public void setEmergence_mobile_source(String emergence_mobile_source) {
            this.emergence_mobile_source = emergence_mobile_source;
        }

        /**
         * These three strings sit beside the mobiles in the same object and are set independently;
         * nothing here ties one value to another.
         */
        private String realname;
        private String certinumber;
        private String relation;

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

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
