/*
 * Extends BaseResponse with data as a list of EventBean entries; getData returns that stored list
 * itself.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.EventBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

public class EventResponse extends BaseResponse {
    private ArrayList<EventBean> data;

    public ArrayList<EventBean> getData() {
        return data;
    }

    public void setData(ArrayList<EventBean> data) {
        this.data = data;
    }
}
