/*
 * Extends BaseResponse with data as a list of ShenjiaBean entries; the getter returns that list
 * itself, not a copy.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.ShenjiaBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class CaculateShenjiaResponse extends BaseResponse{
    private ArrayList<ShenjiaBean> data;

    public ArrayList<ShenjiaBean> getData() {
        return data;
    }

    public void setData(ArrayList<ShenjiaBean> data) {
        this.data = data;
    }
}
