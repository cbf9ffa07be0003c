/*
 * Carries the registration inputs from one step to the next, with a getter and a setter for each
 * field. It is Serializable, so every field must stay a serializable type for the object to be
 * passed on whole.
 */
package com.teldevan.qdd.object.request;

import java.io.Serializable;

/**
 * What registration step one hands to step two: the account, phone, captcha and invite code.
 */
public class RegRequest implements Serializable {
    private String mobile;
    private String username;
    private String verify_code_img;
    /**
     * Each field starts as null, so step two must expect null for any value step one did not set,
     * such as an invite code left empty.
     */
    private String invite_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVerify_code_img() {
        return verify_code_img;
    }

    public void setVerify_code_img(String verify_code_img) {
        this.verify_code_img = verify_code_img;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
