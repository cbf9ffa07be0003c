/*
 * Extends VolleyRequest directly instead of BaseRequest, so none of the common signed parameters
 * are added; it queries a fixed URL with the single parameter ip=myip and expects an IPResponse.
 */
package com.teldevan.qdd.object.request;

import android.content.Context;

import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.network.volley.VolleyRequest;
import com.teldevan.qdd.object.response.IPResponse;

import java.util.HashMap;
import java.util.Map;

public class IPRequest extends VolleyRequest {
    public IPRequest(Context mContext, ResponseListener responseListener) {
        super(mContext, responseListener);
    }

    @Override
    protected String getBaseUrl() {
        return "http://ip.taobao.com/service/getIpInfo2.php";
    }

    @Override
    protected Object getBaseParam() {
        // Parameters are built here rather than in getParams, which returns null; a new map is
        // made on each call.
        Map<String,String>param=new HashMap<>();
        param.put("ip","myip");
        return param;
    }

    @Override
    protected HashMap<String, Object> getParams() {
        return null;
    }

    @Override
    protected String getField() {
        return null;
    }

    @Override
    protected Class<?> getBean() {
        return IPResponse.class;
    }
}
