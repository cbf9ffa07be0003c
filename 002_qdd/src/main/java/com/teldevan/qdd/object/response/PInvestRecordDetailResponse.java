/*
 * Response wrapper exposing a PInvestRecordDetailData payload through accessors named after the
 * field instead of getData and setData.
 */
package com.teldevan.qdd.object.response;

import com.google.gson.annotations.SerializedName;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PInvestRecordDetailData;

public class PInvestRecordDetailResponse extends BaseResponse {

    /**
     * The field name differs from the key, so under Gson's default naming only this annotation
     * fills it from the JSON key data; without it the field would stay null.
     */
    @SerializedName("data")
    private PInvestRecordDetailData pInvestRecordDetailData;

    public PInvestRecordDetailData getpInvestRecordDetailData() {
        return pInvestRecordDetailData;
    }

    public void setpInvestRecordDetailData(PInvestRecordDetailData pInvestRecordDetailData) {
        this.pInvestRecordDetailData = pInvestRecordDetailData;
    }
}
