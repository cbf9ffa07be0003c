package com.teldevan.qdd.object.response;

import java.util.List;

/**
 * One page of the transfers into the custody account.
 */
public class FundTransRecordListData {
    private List<FundTransRecordData> data;
    private int page_total;

    public List<FundTransRecordData> getData() {
        return data;
    }

    public int getPage_total() {
        return page_total;
    }
}
