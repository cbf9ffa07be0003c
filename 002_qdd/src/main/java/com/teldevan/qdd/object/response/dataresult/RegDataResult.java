/*
 * Carries a user's account data: the _token_ value, username, mobile, the is_cg_newuser, is_cg and
 * paypasswordbindsta status strings, mobile_rel and a nested UserCgInfo.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.UserCgInfo;

public class RegDataResult {

    private String _token_;
    private String username;
    private String mobile;
    /**
     * The status fields are Strings, so callers compare their text rather than test a boolean; an
     * unset field is null.
     */
    private String is_cg_newuser;
    private String is_cg;// 授权状态
    private String paypasswordbindsta;// 交易密码设置状态
    private String mobile_rel;
    /**
     * Nested UserCgInfo object; null until setCg is called.
     */
    private UserCgInfo cg;

    /**
     * Accessor names keep the field's leading and trailing underscores, giving get_token_ and
     * set_token_.
     */
    public String get_token_() {
        return _token_;
    }

    public void set_token_(String _token_) {
        this._token_ = _token_;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_cg_newuser() {
        return is_cg_newuser;
    }

    public void setIs_cg_newuser(String is_cg_newuser) {
        this.is_cg_newuser = is_cg_newuser;
    }

    public String getIs_cg() {
        return is_cg;
    }

    public void setIs_cg(String is_cg) {
        this.is_cg = is_cg;
    }

    public String getPaypasswordbindsta() {
        return paypasswordbindsta;
    }

    public void setPaypasswordbindsta(String paypasswordbindsta) {
        this.paypasswordbindsta = paypasswordbindsta;
    }

    public String getMobile_rel() {
        return mobile_rel;
    }

    public void setMobile_rel(String mobile_rel) {
        this.mobile_rel = mobile_rel;
    }

    public UserCgInfo getCg() {
        return cg;
    }

    public void setCg(UserCgInfo cg) {
        this.cg = cg;
    }
}
