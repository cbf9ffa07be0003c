/*
 * Declares nothing beyond what it inherits from BaseResponse.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class BankRegisterResponse extends BaseResponse {
}
