/*
 * Holds a loan's detail as InvestDetailLoanInfo plus four share strings: url, title, icon and
 * summary. Being Serializable, it can only be serialized whole if InvestDetailLoanInfo is
 * serializable too.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.InvestDetailLoanInfo;

import java.io.Serializable;

/**
 * A loan's or package's detail with its share card.
 */
public class InvestDetailData implements Serializable {
    private InvestDetailLoanInfo loan_info;
    private String share_url;
    private String share_title;
    private String share_icon;
    private String share_summary;

    public InvestDetailLoanInfo getLoan_info() {
        return loan_info;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_summary() {
        return share_summary;
    }
}
