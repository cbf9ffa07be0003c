/*
 * Holds mutable static state shared across the app: a new-version flag and the values for protocol
 * and information pages. The strings start as null and the flag as false until some caller assigns
 * them, so readers must allow for null before they are filled.
 */
package com.teldevan.qdd.constant;

public class Constant {
    public static boolean IF_NEW_VERSION = false;
    public static String AUTHORIZATION_PROTOCOL;//投标授权协议
    public static String REG_PROTOCOL;//注册协议
    public static String CACHOUT_DESC;//快速提现
    public static String MY_WELFARE;//我的福利
    public static String SAFE_ABOUT_US;//关于我们
    public static String SAFE_ABOUT_SAFETY;//安全保障
    public static String SAFE_ABOUT_DISCLAIMER;//免责声明
    public static String SAFE_ABOUT_PARTNER;//合作伙伴
    public static String INTEGRAL_DESC;//积分说明
    /* 存管协议 */
    public static String PROTOCOL_OPEN_ACCOUNT;//开通协议
    public static String PROTOCOL_TENDERPRO;//投标协议
    public static String PROTOCOL_DDB_TENDERPRO;//转账标协议
    public static String PROTOCOL_AUTOBIDAUTH;//存管自动投标授权
    public static String PROTOCOL_INFORMED_ZZ;//资金托管风险告知书
    public static String PROTOCOL_INFORMED_ZT;//资金托管风险告知书(转账标)
    public static String PROTOCOL_RISK_INFORMED;//风险告知书
    public static String PROTOCOL_DDB_RISK_INFORMED;//风险评估告知书
    public static String PROTOCOL_DDB_CREDITOR_RIGHTS;//债权转让协议
}
