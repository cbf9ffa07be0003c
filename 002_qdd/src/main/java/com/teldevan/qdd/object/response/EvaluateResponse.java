/*
 * Extends BaseResponse with data as a list of EvaluateData entries rather than a single object;
 * the list is null until set.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.EvaluateData;

import java.util.ArrayList;

public class EvaluateResponse extends BaseResponse {
    private ArrayList<EvaluateData> data;

    public ArrayList<EvaluateData> getData() {
        return data;
    }

    public void setData(ArrayList<EvaluateData> data) {
        this.data = data;
    }
}
