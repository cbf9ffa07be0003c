/*
 * Carries a reply that adds to BaseResponse a list of SafeBean entries in data; the list is null
 * until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.SafeBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class SafeResponse extends BaseResponse {
    private ArrayList<SafeBean> data;

    public ArrayList<SafeBean> getData() {
        return data;
    }
    public void setData(ArrayList<SafeBean> data) {
        this.data = data;
    }
}
