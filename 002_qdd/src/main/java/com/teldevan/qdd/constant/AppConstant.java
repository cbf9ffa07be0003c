/*
 * Collects fixed values for the app: string tags for buttons, dialogs and stored flags, request
 * result codes, client identification, external storage directories and a custom activity result
 * code. Every field is static final, and the literal strings are compile-time constants copied
 * into the classes that read them, so changing one needs those classes rebuilt.
 */
package com.teldevan.qdd.constant;

import android.os.Environment;

import java.io.File;

public class AppConstant {

    public static final String SERVICE_URL = "https://newservice.example";

    /**
     * 底部按钮标识（部分）
     */
    public static final String HOME = "home";
    public static final String INVEST = "invest";
    public static final String MALL = "mall";
    public static final String MINE = "mine";
    public static final String GUIDE = "guide";
    public static final String HOME_BANNER = "home_banner";

    /**
     * 注册和登录页面按钮
     */
    public static final String APP_LOGIN = "login";
    public static final String APP_REGISTER = "register";

    /**
     * 首页下发的按钮标识
     */
    public static final String HOME_ACTIVE = "home_active";
    public static final String HOME_INVITE = "home_invite";
    public static final String HOME_ITEM_INVEST = "home_item_invest";
    public static final String HOME_FORUM = "home_forum";
    public static final String HOME_GUARANTEE = "home_guarantee";

    /**
     * 我的下发的按钮标识
     */
    public static final String MINE_ASSETS = "mine_assets";
    public static final String MINE_RECHARGE = "mine_recharge";
    public static final String MINE_WITHDRAW = "mine_withdraw";
    public static final String MINE_INVITE = "mine_invite";
    public static final String MINE_CUSTODY = "mine_custody";
    /**
     * 定投详情，再次定投 invest_confirm
     */
    public static final String INVEST_RECORD = "invest_record";
    public static final String INVEST_DETAIL = "invest_detail";
    public static final String INVEST_REPAYMENT_PLAN = "invest_repayment_plan";
    public static final String INVEST_CONFIRM = "invest_confirm";
    /**
     * 商场页面icon
     */
    public static final String MALL_INTEGRAL_DETAIL = "mall_integral_detail";
    public static final String MALL_EXCHANGE_RECORD = "mall_exchange_record";
    public static final String MALL_GIFT_SHOW = "mall_gift_show";

    public static final String EVALUATE_SCORE = "evaluate_score";

    /**
     * 版本号标识
     */
    public static final String CONFIG_VERSION = "4.2.5";

    /**
     * 终端标识
     */
    public static final String CONFIG_CLIENT = "ANDROID";

    public static final String CONFIG_KEY = "123456";
    /**
     * 存管标识
     */
    public static final String IS_CG = "is_cg";
    /**
     * Grouped with the custody flags; its value is the constant name in lower case.
     */
    public static final String IS_EVALUATE = "is_evaluate";
    /**
     * 存管开户是否需要更换手机号
     */
    public static final String IS_CG_NEWUSER = "is_cg_newuser";
    /**
     * 判断用户是否设置支付密码
     */
    public static final String IS_CG_PASSWORD = "paypasswordbindsta";
    /**
     * Its value keeps the camel case isPush, unlike the lower-case underscore keys nearby, so any
     * string match must use that exact case.
     */
    public static final String IS_PUSH = "isPush";
    /**
     * 手势密码标识
     */
    public static final String LOCK_PATTREN = "lockPattren";

    /**
     * 记录银行卡是否绑定信息
     **/
    public static final String IS_BANK_BIND = "bankbind";

    /**
     * The value drops the gesture part of the name, so code matching on the string must use
     * greetings.
     */
    public static final String GESTURE_GREETING = "greetings";

    /**
     * 首页弹框的标识，不同标识弹不同弹框
     */
    public static final String DIALOG_PERMISSIONS = "permissions";
    /**
     * All dialog tags here hold distinct values, so each tag selects a single dialog; this one's
     * value is bind_info, not dialog_bind.
     */
    public static final String DIALOG_BIND = "bind_info";
    public static final String DIALOG_AVIL = "dialog_avil";
    public static final String DIALOG_REG_FINDPSD = "reg_and_findpsd";
    /**
     * Any matching string must repeat the value's spelling, risk_evalution, exactly.
     */
    public static final String DIALOG_EVALUATION = "risk_evalution";
    public static final String DIALOG_CG = "dialog_cg";
    public static final String DIALOG_CG_REG = "cg_reg";
    public static final String DIALOG_BANKBIND = "dialog_bankbind";
    public static final String DIALOG_PSD = "dialog_psd";

    /**
     * 用户头像url
     */
    public static final String USER_HEADURL = "headUrl";
    /**
     * 请求结果标识
     */
    public static final String REQUEST_SUCCESS = "0";
    /**
     * Result codes are strings: success is the text 0, so a code must be compared with equals
     * against these values, not as a number.
     */
    public static final String REQUEST_NOLOGIN = "NOT_LOGIN";
    /**
     * 显示或隐藏标识
     */
    public static final String ACCOUNT_SHOWORHIDE = "show_or_hide";
    /** 上传下载的path **/
    public static final String path = Environment.getExternalStorageDirectory() + File.separator + "qianduoduo" + File.separator + "upload";
    /**
     * Unlike the literals above, these paths are built once when the class initializes, from
     * getExternalStorageDirectory, so they keep the storage root seen at that moment for the life
     * of the process.
     */
    public static final String logPath = Environment.getExternalStorageDirectory() + File.separator + "qianduoduo" + File.separator + "log";
    /**
     * Shares the root and parent folder of the upload and log paths, ending in apk.
     */
    public static final String downloadApkPath = Environment.getExternalStorageDirectory() + File.separator + "qianduoduo" + File.separator + "apk";

    /**
     * startActivityForResult请求成功后的响应码
     */
    public static final int ACTIVITY_RESULT_OK = 200;
}
