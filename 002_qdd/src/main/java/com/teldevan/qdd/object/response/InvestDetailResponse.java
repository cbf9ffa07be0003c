/*
 * Serializable response wrapper holding an InvestDetailData payload; because no serialVersionUID
 * is declared, the JVM computes one from the class structure.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestDetailData;

import java.io.Serializable;

public class InvestDetailResponse extends BaseResponse implements Serializable{
    private InvestDetailData data;

    public InvestDetailData getData() {
        return data;
    }

    public void setData(InvestDetailData data) {
        this.data = data;
    }
}
