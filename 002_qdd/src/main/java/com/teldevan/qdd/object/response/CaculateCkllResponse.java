/*
 * Extends BaseResponse with data as a list of CkllBean entries, exposed through a plain getter and
 * setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.CkllBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class CaculateCkllResponse extends BaseResponse {
    private ArrayList<CkllBean> data;

    public ArrayList<CkllBean> getData() {
        return data;
    }

    public void setData(ArrayList<CkllBean> data) {
        this.data = data;
    }
}
