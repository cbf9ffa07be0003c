/*
 * Response wrapper whose payload type is ProjectDetailUserInfoData, held in a single data field
 * with a plain getter and setter.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ProjectDetailUserInfoData;

public class ProjectDetailResponse extends BaseResponse{
    private ProjectDetailUserInfoData data;

    public ProjectDetailUserInfoData getData() {
        return data;
    }

    public void setData(ProjectDetailUserInfoData data) {
        this.data = data;
    }
}
