/*
 * Response wrapper adding one RedRainData payload to the fields inherited from BaseResponse.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.RedRainData;

public class RedRainResponse extends BaseResponse{

	private RedRainData data;

	public RedRainData getData() {
		return data;
	}

	public void setData(RedRainData data) {
		this.data = data;
	}
}
