/*
 * Extends BaseResponse with a data object holding a list of AssembleListBean entries and an int
 * page_total.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.AssembleListBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class AssembleListResponse extends BaseResponse {
    private AssembleListData data;

    public AssembleListData getData() {
        return data;
    }

    public void setData(AssembleListData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class: creating one needs an enclosing AssembleListResponse instance;
     * loan_data starts null and page_total starts at 0.
     */
    public class AssembleListData {
        private ArrayList<AssembleListBean> loan_data;
        private int page_total;

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public ArrayList<AssembleListBean> getLoan_data() {
            return loan_data;
        }

        public void setLoan_data(ArrayList<AssembleListBean> loan_data) {
            this.loan_data = loan_data;
        }
    }

}
