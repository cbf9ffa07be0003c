/*
 * Serializable response wrapper for a PWelfareCouponData payload; serializing an instance with
 * non-null data needs that payload type to be serializable too.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PWelfareCouponData;

import java.io.Serializable;

public class PWelfareCouponResponse extends BaseResponse implements Serializable{

    private PWelfareCouponData data;

    public PWelfareCouponData getData() {
        return data;
    }

    public void setData(PWelfareCouponData data) {
        this.data = data;
    }
}
