package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

/**
 * 找回密码
 */
public class FindPsdResponse extends BaseResponse {
}
