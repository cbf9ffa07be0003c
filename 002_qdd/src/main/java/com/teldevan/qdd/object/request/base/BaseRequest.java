/*
 * Base for requests to AppConstant.SERVICE_URL: getBaseParam adds device, client, token, channel,
 * command and signature entries, then merges the subclass's getParams.
 */
package com.teldevan.qdd.object.request.base;

import android.content.Context;

import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.network.volley.VolleyRequest;
import com.teldevan.qdd.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public abstract  class BaseRequest extends VolleyRequest {
    /**
     * Kept as a field, so entries from earlier calls stay and are replaced key by key.
     */
    private Map<String, Object> params = new HashMap<>();

    public BaseRequest(Context mContext, ResponseListener responseListener) {
        super(mContext, responseListener);
    }

    @Override
    protected String getBaseUrl() {
        return AppConstant.SERVICE_URL;
    }

    @Override
    public Object getBaseParam() {
        params.put("_deviceid_", MyApplication.getDeviceId_2());
        params.put("_client_", AppConstant.CONFIG_CLIENT);
        // The input is a fixed prefix followed by the command name.
        params.put("_sign_", Md5Util.getMD5Str("ANDROID|SIGN_KEY_PLACEHOLDER|" + getField()));
        params.put("_token_", MyApplication.getToken());
        params.put("_cmd_", getField());
        params.put("channel", MyApplication.channel);
        // Merged last, so a subclass key equal to a common one overrides it; a null map adds
        // nothing.
        HashMap<String, Object> map = getParams();
        if (map != null) {
            params.putAll(map);
        }
        return params;
    }
}
