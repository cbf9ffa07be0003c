/*
 * Response whose payload is a list of TenderProBean items rather than a single object; getData
 * hands back the stored list without copying it.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.TenderProBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class InvestTenderProResponse extends BaseResponse{

    private ArrayList<TenderProBean> data;

    public ArrayList<TenderProBean> getData() {
        return data;
    }

    public void setData(ArrayList<TenderProBean> data) {
        this.data = data;
    }
}
