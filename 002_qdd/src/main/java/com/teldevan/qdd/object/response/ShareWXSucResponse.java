/*
 * Declares no fields, so it carries only what BaseResponse declares.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class ShareWXSucResponse extends BaseResponse {
}
