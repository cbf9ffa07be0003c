/*
 * Response wrapper adding one PersonalHomeData payload to the fields inherited from BaseResponse.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.PersonalHomeData;

public class PersonalHomeResponse extends BaseResponse{

    private PersonalHomeData data;

    public PersonalHomeData getData() {
        return data;
    }

    public void setData(PersonalHomeData data) {
        this.data = data;
    }
}
