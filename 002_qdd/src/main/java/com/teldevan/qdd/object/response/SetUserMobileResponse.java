/*
 * Adds nothing to BaseResponse; only the fields BaseResponse declares are carried.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class SetUserMobileResponse extends BaseResponse {
}
