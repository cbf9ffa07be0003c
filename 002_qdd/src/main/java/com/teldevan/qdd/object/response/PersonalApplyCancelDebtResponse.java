package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

/**
 * The answer to cancelling a debt transfer listing: code and msg only.
 */
public class PersonalApplyCancelDebtResponse extends BaseResponse {
}
