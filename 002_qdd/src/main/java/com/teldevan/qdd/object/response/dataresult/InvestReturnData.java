/*
 * Wraps a single ArrayList of InvestReturnBean, named issue, which is stored and returned by
 * reference without copying.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.InvestReturnBean;

import java.util.ArrayList;

public class InvestReturnData {

    private ArrayList<InvestReturnBean> issue;

    public ArrayList<InvestReturnBean> getIssue() {
        return issue;
    }

    public void setIssue(ArrayList<InvestReturnBean> issue) {
        this.issue = issue;
    }
}
