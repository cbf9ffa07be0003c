/*
 * Declares no members, so instances carry only the fields defined by BaseResponse.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class OldBankCashoutResponse extends BaseResponse{
}
