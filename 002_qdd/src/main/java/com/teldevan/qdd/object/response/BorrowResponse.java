/*
 * Extends BaseResponse with data as a list of ProvinceBean entries, null until set; the getter
 * returns the stored list itself.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.ProvinceBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class BorrowResponse extends BaseResponse {
    private ArrayList<ProvinceBean> data;

    public ArrayList<ProvinceBean> getData() {
        return data;
    }

    public void setData(ArrayList<ProvinceBean> data) {
        this.data = data;
    }
}
