/*
 * Declares no members, so an instance carries only what BaseResponse defines.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class GetCodeResponse extends BaseResponse {
}
