/*
 * Holds the reply to setting a pay password, adding one SetPayPasswordData payload to what
 * BaseResponse carries.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.SetPayPasswordData;

public class SetPayPasswordResponse extends BaseResponse {
    /**
     * Gson reads the JSON key data into this field, so the Java field name can differ from the
     * wire name without breaking parsing.
     */
    @SerializedName("data")
    private SetPayPasswordData setPayPasswordData;

    public SetPayPasswordData getSetPayPasswordData() {
        return setPayPasswordData;
    }

    public void setSetPayPasswordData(SetPayPasswordData setPayPasswordData) {
        this.setPayPasswordData = setPayPasswordData;
    }


}
