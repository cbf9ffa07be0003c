/*
 * Response wrapper holding an InvestAuthValidateData payload that Gson fills from the JSON key
 * data.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.InvestAuthValidateData;

public class InvestAuthValidateResponse extends BaseResponse{
    /**
     * The field name already matches the key, so this annotation only keeps the mapping fixed if
     * the field is renamed.
     */
    @SerializedName("data")
    private InvestAuthValidateData data;

    public InvestAuthValidateData getData() {
        return data;
    }

    public void setData(InvestAuthValidateData data) {
        this.data = data;
    }
}
