/*
 * Serializable response wrapper around an InvestDetailAuthData payload; Java serialization of an
 * instance with non-null data also requires that payload type to be serializable.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestDetailAuthData;

import java.io.Serializable;

public class InvestDetailAutoResponse extends BaseResponse implements Serializable{
    private InvestDetailAuthData data;

    public InvestDetailAuthData getData() {
        return data;
    }

    public void setData(InvestDetailAuthData data) {
        this.data = data;
    }
}
