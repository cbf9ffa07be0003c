/*
 * Holds a mobile number and a verify_code_img value as a Serializable object with plain getters
 * and setters; it does not extend BaseRequest and sends nothing by itself.
 */
package com.teldevan.qdd.object.request;

import java.io.Serializable;

public class FindPsdRequest implements Serializable {
    private String mobile;
    private String verify_code_img;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerify_code_img() {
        return verify_code_img;
    }

    public void setVerify_code_img(String verify_code_img) {
        this.verify_code_img = verify_code_img;
    }
}
