package com.teldevan.qdd.util;


import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.network.ServerUrl;

/**
 * 生成验证码图片地址，附带当前时间
 */
public class CodeUtil {
    /**生成注册验证码*/
    public static String generateRegImgCode() {
        StringBuilder b = new StringBuilder();
        // The sign is the MD5 of client, key and command joined by '|', so it does not depend on
        // device or time. The time parameter is the wall-clock time in milliseconds.
        b.append("https://api.service.example/?_cmd_=public_verifycode_img&type=verifycode_img").append("&_deviceid_=")
                .append(MyApplication.getDeviceId_2()).append("&_client_=ANDROID&_sign_=")
                .append(Md5Util.getMD5Str("ANDROID|SIGN_KEY_PLACEHOLDER|public_verifycode_img")).append("&time=")
                .append(System.currentTimeMillis());
        return ServerUrl.of(b.toString());
    }
    /**生成找回密码验证码*/
    public static String generateFindPsdImgCode() {
        StringBuilder b = new StringBuilder();
        b.append("https://api.service.example/?_cmd_=public_verifycode_img&type=verifycode_img").append("&_deviceid_=")
                .append(MyApplication.getDeviceId_2()).append("&_client_=ANDROID&_sign_=")
                .append(Md5Util.getMD5Str("ANDROID|SIGN_KEY_PLACEHOLDER|public_verifycode_img")).append("&time=")
                .append(System.currentTimeMillis());
        return ServerUrl.of(b.toString());
    }
}
