/*
 * Builds a BaseRequest from caller-supplied parts: the command name, the extra parameters and the
 * result class, so no subclass is needed per call.
 */
package com.teldevan.qdd.object.request;

import android.content.Context;

import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.object.request.base.BaseRequest;

import java.util.HashMap;

public class DiverseRequest<T> extends BaseRequest {
    private HashMap<String, Object> map = null;
    private String field;
    private Class <T> cls;

    public DiverseRequest(Context mContext, ResponseListener responseListener, String field, Class <T> cls, HashMap<String, Object> map) {
        super(mContext, responseListener);
        this.field = field;
        this.map = map;
        this.cls = cls;
        // For example, passing AllGoodsResponse.class sets the inherited tagName to
        // "AllGoodsResponse".
        tagName=cls.getSimpleName();
    }

    @Override
    protected HashMap<String, Object> getParams() {
        // May be null; BaseRequest.getBaseParam then sends only its common entries.
        return map;
    }

    @Override
    protected String getField() {
        return field;
    }

    @Override
    protected Class<?> getBean() {
        return cls;
    }
}
