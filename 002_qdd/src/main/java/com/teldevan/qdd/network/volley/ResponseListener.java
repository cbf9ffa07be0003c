package com.teldevan.qdd.network.volley;

import com.android.volley.VolleyError;

/**
 * 接收请求返回的接口
 */
public interface ResponseListener {

    void response(Object response);

    void responseError(VolleyError error);

    /**
     * result is the raw response body; tag is the request's tag as a string.
     */
    void responseParseError(String result, String tag);
}
