package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.HelpCenterData;

/**
 * The help centre: categories, recommended questions and the search page.
 */
public class HelpCenterResponse extends BaseResponse {
    private HelpCenterData data;

    public HelpCenterData getData() {
        return data;
    }
}
