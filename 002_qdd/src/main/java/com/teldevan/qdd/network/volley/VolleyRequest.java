/*
 * Base for describing one request: subclasses supply the base URL, the parameters and the result
 * class, and GsonRequest reads them when it is built. getMethod returns POST, so getSpliceUrl
 * returns the base URL unchanged and the parameters travel in the body. A subclass that overrides
 * getMethod to return GET gets its Map of parameters added to the URL as an encoded query string
 * instead.
 */
package com.teldevan.qdd.network.volley;

import android.content.Context;

import com.android.volley.Request;
import com.teldevan.qdd.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象类, 方法在子类实现
 */
public abstract class VolleyRequest {
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    protected String tagName;
    protected Context mContext;
    /**
     * GsonRequest calls this listener with parsed results, parse failures and transport errors.
     */
    public ResponseListener responseListener;

    public VolleyRequest(Context context, ResponseListener responseListener) {
        mContext = context;
        this.responseListener = responseListener;
    }

    //method == 1 POST 0 GET
    public int getMethod() {
        return Request.Method.POST;
    }

    /**
     * if same Tag , same request
     */
    public Object getTag() {
        // tagName stays null unless a subclass sets it; GsonRequest uses it as the Volley tag.
        return tagName;
    }

    /**
     * deal params
     */
    public String getSpliceUrl() {
        int medthod = getMethod();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(getBaseUrl());
        if (medthod == Request.Method.GET) {
            Object params = getBaseParam();
            // 传map时，拼接地址
            if (params != null && params instanceof Map) {
                // With {a=1, b=x y} the loop builds "base?a=1&b=x+y&" and the final deleteCharAt
                // removes the last '&'; an empty map leaves "base?", and the same call strips the
                // '?', giving the bare base URL.
                urlBuilder.append("?");
                Map<?, ?> map = (Map<?, ?>) params;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    try {
                        urlBuilder.append(URLEncoder.encode(String.valueOf(entry.getKey()), DEFAULT_PARAMS_ENCODING));
                        urlBuilder.append("=");
                        urlBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), DEFAULT_PARAMS_ENCODING));
                        urlBuilder.append("&");
                    } catch (UnsupportedEncodingException uee) {
                        // The message carries the URL built so far, not the entry that failed.
                        throw new RuntimeException("Encoding not supported: " + urlBuilder.toString(), uee);
                    }
                }
                //去除最后一个&符
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
        }
        LogUtil.d("VolleyRequest", "qdd request url = " + urlBuilder.toString());
        return urlBuilder.toString();
    }


    /**
     * return params
     */
    protected abstract Object getBaseParam();


    /**
     * Base Url
     */
    protected abstract String getBaseUrl();


    protected abstract HashMap<String, Object> getParams();

    /**
     * server return results field
     */
    protected abstract String getField();

    /**
     * set the bean load the server back than gain
     */
    protected abstract Class<?> getBean();

}
