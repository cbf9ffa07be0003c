package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.HomeData;

/**
 * The answer of init, the home dashboard.
 */
public class HomeResponse extends BaseResponse {
    private HomeData data;

    public HomeData getData() {
        return data;
    }
}
