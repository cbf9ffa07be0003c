/*
 * Response whose payload is a nested PersonalApplyDebtData object holding one debtsn string.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class PersonalApplyDebtResponse extends BaseResponse {

    private PersonalApplyDebtData data;

    public PersonalApplyDebtData getData() {
        return data;
    }

    public void setData(PersonalApplyDebtData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing PersonalApplyDebtResponse;
     * debtsn is null until set.
     */
    public class PersonalApplyDebtData {

        private String debtsn;

        public String getDebtsn() {
            return debtsn;
        }

        public void setDebtsn(String debtsn) {
            this.debtsn = debtsn;
        }
    }
}
