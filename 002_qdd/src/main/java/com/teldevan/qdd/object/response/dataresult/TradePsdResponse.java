/*
 * Declares no members, so it behaves exactly as BaseResponse under its own type name.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.response.base.BaseResponse;

public class TradePsdResponse extends BaseResponse {
}
