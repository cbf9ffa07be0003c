/*
 * Maps names to the interface identifiers used for server calls, grouped by area: member, init,
 * custody, account, discovery, loans, packages, debt, forum and about pages. Each is a
 * compile-time string constant inlined into its callers. Several names share one value, so they
 * reach the same interface and compare equal.
 */
package com.teldevan.qdd.constant;

public class NetWorkConstant {
    /**
     * 会员相关接口
     */
    public static final String REG = "member_reg";//会员注册接口
    public static final String LOGIN = "member_login";//登录接口
    public static final String LOGOUT = "member_logout";//退出接口
    /**
     * The value is home_basic; BANK_HOME below holds the same text with the cg_ prefix.
     */
    public static final String PERSONAL = "home_basic";//基本信息接口
    public static final String UPDATE_PSD_OR_HEAD = "member_modify";//修改密码或头像接口
    public static final String FINDPSD = "recover_pwd";//找回密码接口
    /**
     * The values of GET_RED and MEMBER_WEAL carry the member_ prefix; CG_MEMBER_WEAL near the end
     * holds MEMBER_WEAL's value with cg_ in place of member_.
     */
    public static final String GET_RED = "member_get_cashpackage";
    public static final String MEMBER_WEAL = "member_weal";
    public static final String BIND_FETCH = "home_bind_fetch";
    public static final String BIND_SUBMIT = "home_bind_submit";
    /**
     * 微信公众号特定人存管认证
     */
    public static final String WX_OPERATION = "wx_operation";

    /**
     * 初始化配置接口
     */
    public static final String HOME_INIT = "init";
    /**
     * FLASH_IMAGE, TENDER_PRO and HELP_CENTRE all use the public_ prefix, while HOME_INIT is plain
     * init.
     */
    public static final String FLASH_IMAGE = "public_flash_image";
    public static final String TENDER_PRO = "public_tenderpro";
    public static final String HELP_CENTRE = "public_helper_center";//帮助中心
    public static final String RED_RAIN = "activity_red_paper_rain";//红包雨
    /**
     * 存管相关接口
     */
    public static final String CG_RETURN_NOTICE = "cg_home_receivedpayment";
    public static final String BANK_REGISTER = "cg_approve";
    public static final String BANK_INFO = "cg_getaccount";
    public static final String BANK_HOME = "cg_home_basic";
    /**
     * Same value as CG_RETURN_NOTICE, so either name reaches one interface; RETURN_ADVANCE in the
     * account group holds the form without cg_.
     */
    public static final String BANK_RETURN_ADVANCE = "cg_home_receivedpayment";
    public static final String BANK_CARD = "cg_bankcard";
    public static final String BANK_CASHOUT = "cg_do_cashout";
    public static final String BANK_QIAN_Z_SUBMIT = "cg_do_tender";
    public static final String BANK_FUND_TRANSER = "cg_fund_transfer_to_cg_service";
    public static final String BANK_PERSONAL_RECHARGE = "cg_directre_charge_page";
    public static final String BANK_PERSONAL_MESSAGE_RECHARE = "cg_charge_smsverify_submit";
    /**
     * Unlike its neighbours in this group, the value has no cg_ prefix.
     */
    public static final String BANK_PERSONAL_INVEST_DETAIL = "loan_zhitou_userlist2018";
    /**
     * Same value as CG_FUNDS near the end of the class.
     */
    public static final String BANK_PERSONAL_FUNDRECORD = "cg_funds";
    /**
     * Same value as ONE_KEY_TENDER_INVEST, so the one-key tender and this submit reach one
     * interface.
     */
    public static final String BANK_QIAN_T_SUBMIT = "cg_do_tender_investment";
    /**
     * Distinct from PERSONAL_TRADE, which holds member_pay_password.
     */
    public static final String PAYPASSWORD = "cg_paypassword";
    /**
     * 一键投标
     */
    public static final String ONE_KEY_TENDER_INVEST = "cg_do_tender_investment";
    /**
     * 账户相关接口
     */
    public static final String PERSONAL_FUNDDETAIL = "member_moneyinfo";
    /**
     * Holds home_moneydetail, distinct from the cg_funds value of BANK_PERSONAL_FUNDRECORD.
     */
    public static final String PERSONAL_FUNDRECORD = "home_moneydetail";
    public static final String PERSONAL_RECHARE = "member_cashin";
    public static final String PERSONAL_MEESAGE = "member_message";
    public static final String PERSONAL_WITHDRAW = "member_cashout";
    public static final String PERSONAL_CANCEL_WITHDRAW = "member_withdraw_cancel";
    public static final String PERSONAL_WITHDRAW_RECORD = "member_withdraw_detail";//提现记录
    /**
     * Listed in the account group, yet the value carries the cg_ prefix.
     */
    public static final String PERSONAL_INVITE_FRIEND = "cg_member_popularize";//邀请好友
    public static final String PERSONAL_INVEST_DETAIL = "home_lend_list";//投资明细
    /**
     * Shares the home_lend_ prefix with PERSONAL_INVEST_DETAIL.
     */
    public static final String PLNVEST_RECORD_DETAIL = "home_lend_detail";
    public static final String PERSONAL_TRADE = "member_pay_password";
    public static final String RETURN_ADVANCE = "home_receivedpayment";
    public static final String INTEGRAL = "home_integral_detail";//积分明细
    /**
     * 发现相关接口
     */
    public static final String DISCOVER = "find";
    public static final String CACULATE_TOOLS = "tools_calculator";
    public static final String NOVICE_LOAN = "novice_loan";//新手体验标
    public static final String HOME_ACTIVITY = "activity_list";//首页营销位
    /**
     * 标的相关接口
     */
    public static final String QIAN_INDEX = "qian_index";
    /**
     * The normal, package and debt lists are three separate identifiers: loan_zhitou_list here,
     * loan_package_list next, and cg_debt_list in the debt group.
     */
    public static final String QIAN_INVEST_NORMALL_LIST = "loan_zhitou_list";//标的列表接口
    public static final String QIAN_INVEST_ASSEMBLE_LIST = "loan_package_list";//组合标标的列表接口
    public static final String QIAN_DETAIL = "qian_detail";//标的详情
    public static final String BORROW = "borrow_qian";//借款
    public static final String NOTICE = "qian_notice";//公告
    /**
     * Distinct from the custody submit values held by BANK_QIAN_Z_SUBMIT and BANK_QIAN_T_SUBMIT.
     */
    public static final String QIAN_SUBMIT = "qian_lendsubmit";//投资
    /**
     * 组合标
     */
    public static final String QIAN_ASSEMBLE_DETAIL = "loan_package_detail";//标的详情
    /**
     * Uses the cg_ prefix even though the package list and detail values do not.
     */
    public static final String QIAN_TENDER_ASSEMBLE = "cg_do_tender_package";//组合标组合投标
    /**
     * 债权标
     */
    public static final String QIAN_INVEST_DEBT_LIST = "cg_debt_list";//标的列表接口
    /**
     * Differs from CG_MEMBER_DEBT_DETAIL only by the member_ part.
     */
    public static final String CG_DEBT_DETAIL = "cg_debt_detail"; //标的详情
    /**
     * The name and value differ: this holds cg_member_debt_list, while cg_debt_list belongs to
     * QIAN_INVEST_DEBT_LIST.
     */
    public static final String CG_DEBT_LIST = "cg_member_debt_list";
    public static final String CG_DO_TENDER_DEBT = "cg_do_tender_debt";//债权投标
    public static final String CG_MEMBER_DEBT_DETAIL = "cg_member_debt_detail";//投资人详情
    /**
     * 论坛
     */
    public static final String FORUM_SUBMIT = "qian_faq_submit";//提交问题及回答
    public static final String FORUM = "qian_faq";//问答
    public static final String FORUM_HOT = "bbs_hot_article";// 热点话题
    public static final String FORUM_MANAGER = "member_faq";//自己提交的问题

    public static final String HOME_SIGN = "home_registration_index";//签到

    public static final String SHOP = "integral_convert";//积分商城
    public static final String ADVICE_SUBMIT = "contact_submit";//意见反馈

    /**
     * Same value as APP_PUSH in the about group; both resolve to app_notice.
     */
    public static final String NOTIFICATION = "app_notice";//通知详情
    /**
     * 关于我们
     */
    public static final String ABOUT_INFO = "about_site_info";
    public static final String ABOUT_SAFE = "about_safety";
    public static final String ABOUT_US = "about_us";
    public static final String APP_PUSH = "app_notice";
    public static final String RISK_APPRAISAL = "cg_risk_appraisal";
    /**
     * Duplicates the value of BANK_PERSONAL_FUNDRECORD.
     */
    public static final String CG_FUNDS = "cg_funds";
    // 自动投标接口
    public static final String AUTO_INVEST = "member_autotender";
    public static final String EDIT_MOBILE = "cg_edit_mobile";
    public static final String AUTOBIDAUTHPLUS = "cg_member_autobidauthplus"; // 自动投标授权
    public static final String LOAN_PACKAGE_USER_SUBLOAN_LIST = "loan_package_user_subloan_list"; // 存管组合 组合投资包标列表接口
    public static final String EXCHANGE = "member_convert";// 福利型兑换
    public static final String BBSPHOTO = "member_bbsreal";// 实名认证
    public static final String CG_MEMBER_WEAL = "cg_member_weal";
}
