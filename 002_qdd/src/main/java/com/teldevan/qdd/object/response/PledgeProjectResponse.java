/*
 * Response wrapper holding one PledgeProjectData payload; setData stores the reference exactly as
 * given.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PledgeProjectData;

public class PledgeProjectResponse extends BaseResponse{
    private PledgeProjectData data;

    public PledgeProjectData getData() {
        return data;
    }

    public void setData(PledgeProjectData data) {
        this.data = data;
    }
}
