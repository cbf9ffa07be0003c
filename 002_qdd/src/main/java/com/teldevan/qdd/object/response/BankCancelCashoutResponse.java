package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

/**
 * 取消提现
 */
public class BankCancelCashoutResponse extends BaseResponse {

}
