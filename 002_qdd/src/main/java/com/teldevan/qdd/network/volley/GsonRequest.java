/*
 * Volley request that sends a VolleyRequest's parameters as a form-encoded body and gives the
 * reply to that VolleyRequest's ResponseListener, parsed with Gson into the class from getBean.
 * The public constructor reads the method, URL, parameters and tag. Volley then calls getBody,
 * then parseNetworkResponse to turn the reply bytes into text, and then deliverResponse to pass
 * that text to mListener. Transport errors go to responseError, and JSON that cannot be parsed
 * goes to responseParseError together with the raw text and the tag.
 */
package com.teldevan.qdd.network.volley;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 自定义GsonRequest
 */
public class GsonRequest extends Request<String> {
    protected final Gson gson = new Gson();
    private Map<String, String> params;
    protected Response.Listener<String> mListener;

    private GsonRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    @SuppressWarnings("unchecked")
    public GsonRequest(final VolleyRequest volleyRequest) {
        this(volleyRequest.getMethod(), volleyRequest.getSpliceUrl(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyRequest.responseListener != null) {
                    LogUtil.d("response error " + volleyError.getMessage());
                    volleyRequest.responseListener.responseError(volleyError);
                } else {
                    volleyError.printStackTrace();
                }
            }
        });
        // getBaseParam must return null or a Map with String keys and values: any other object
        // fails this cast, and entries that are not Strings fail later in encodeParameters.
        params = (Map<String, String>) volleyRequest.getBaseParam();
        // Requests that share a tag can be cancelled together through the queue.
        setTag(volleyRequest.getTag());

        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.stageLogByD("response", s);
                if (volleyRequest.responseListener != null) {
                    // With no result class there is nothing to parse into, so the user sees a
                    // toast and the listener receives an empty VolleyError.
                    if (volleyRequest.getBean() != null) {
                        try {
                            volleyRequest.responseListener.response(gson.fromJson(s, volleyRequest.getBean()));
                        } catch (Exception e) {
                            LogUtil.e("response error", "Gsonparse Exception");
                            volleyRequest.responseListener.responseParseError(s, volleyRequest.getTag().toString());
                            e.printStackTrace();
                        }

                    } else {
                        LogUtil.e("response error", "GsonBean == null");
                        Toast.makeText(MyApplication.getGlobalContext(), "请求数据为空", Toast.LENGTH_LONG).show();
                        volleyRequest.responseListener.responseError(new VolleyError());
                    }
                } else {
                    // A successful reply requires a listener; without one this throws rather than
                    // drop the result.
                    throw new IllegalArgumentException("responseListener == null");
                }
            }
        };
        // 30 s timeout and one retry; with multiplier 1.0 the retry's timeout grows to 30 + 30 =
        // 60 s, so a request can take about 90 s before failing.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
    }

    /**
     * Returns the raw POST or PUT body to be sent. 参数编码
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        LogUtil.d("params", String.valueOf(params));
        // A null or empty map gives a null body, so no form data is written.
        return (params != null && params.size() > 0) ? encodeParameters(params, getParamsEncoding()) : null;
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded
     * encoded string.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Every pair ends in '&', so {a=1, b=x y} becomes "a=1&b=x+y&", with the pairs in the
        // map's iteration order; a null key or value throws inside URLEncoder.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            LogUtil.i("GsonRequest", "qdd request params = " + encodedParams.toString());
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The encoding comes from getParamsEncoding, which Volley sets to UTF-8 by default.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String parsed;
        try {
            // parseCharset reads the charset from Content-Type; Volley uses ISO-8859-1 when none
            // is given.
            parsed = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset.
            parsed = new String(networkResponse.data);
        }
        // Cache metadata comes from the HTTP headers of the reply.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(String s) {
        mListener.onResponse(s);
    }

}
