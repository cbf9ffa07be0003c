/*
 * Sends the "init" command through BaseRequest with the app config version, the device OS release
 * and the screen size, and expects the reply as a HomeResponse.
 */
package com.teldevan.qdd.object.request;

import android.content.Context;
import android.os.Build;

import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.object.request.base.BaseRequest;
import com.teldevan.qdd.object.response.HomeResponse;

import java.util.HashMap;

public class HomeRequest extends BaseRequest {

    public HomeRequest(Context mContext, ResponseListener responseListener) {
        super(mContext, responseListener);
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Built anew on each call, so the screen size is read again each time.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", AppConstant.CONFIG_VERSION);
        map.put("device_os", Build.VERSION.RELEASE);
        map.put("device_width", MyApplication.getScreenWidth());
        map.put("device_height", MyApplication.getScreenHeight());
        return map;
    }

    @Override
    public Class<?> getBean() {
        return HomeResponse.class;
    }

    @Override
    protected String getField() {
        // BaseRequest sends this value as _cmd_ and also uses it in the _sign_ input.
        return "init";
    }
}
