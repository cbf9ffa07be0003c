/*
 * Extends BaseResponse with one data field of type AssureProjectData, read and replaced through a
 * plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.AssureProjectData;

public class AssureProjectResponse extends BaseResponse {
    private AssureProjectData data;

    public AssureProjectData getData() {
        return data;
    }

    public void setData(AssureProjectData data) {
        this.data = data;
    }
}
