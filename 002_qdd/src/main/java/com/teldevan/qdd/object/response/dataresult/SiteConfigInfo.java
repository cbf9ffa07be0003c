/*
 * Holds a site configuration with one part, h5_url_manage, an H5Url object whose fields are link
 * strings for description pages and agreements. These cover withdrawal notes, authorization and
 * registration terms, safety, disclaimer, partner and background pages, integral and welfare help,
 * risk notices, auto-bid authorization, transfer and tender agreements, creditor-rights consent
 * and the novice loan page. Callers reach a link by calling getH5_url_manage() and then the
 * matching H5Url getter. Every value is a plain String and stays null if never set.
 */
package com.teldevan.qdd.object.response.dataresult;

public class SiteConfigInfo {

    /**
     * Null until setH5_url_manage runs, so chained getter calls on an object that never received
     * it throw NullPointerException.
     */
    private H5Url h5_url_manage;

    public H5Url getH5_url_manage() {
        return h5_url_manage;
    }

    public void setH5_url_manage(H5Url h5_url_manage) {
        this.h5_url_manage = h5_url_manage;
    }

    /**
     * H5Url is an inner class, not static, so each instance is tied to an enclosing
     * SiteConfigInfo. Code outside must create it as outer.new H5Url(). A reflective tool that
     * needs a no-argument constructor cannot build it on its own, since its implicit constructor
     * takes the outer instance as a parameter.
     */
    public class H5Url {
        private String cashout_desc;// 提现说明
        private String protocol_shouquan;// 授权协议
        private String protocol_regshouquan;// 注册授权协议
        private String reg_protocol;// 网站使用条款
        private String about_safety;// 安全保障
        private String about_disclaimer;// 免责声明
        private String about_partner;// 公司合作
        private String about_companybg;// 公司背景
        private String integral_desc;// 积分说明
        private String my_welfare_userule;// 我的福利帮助
        private String protocol_risk_informed;// 风险告知书
        /**
         * Several links come in pairs, a plain one and a _duoduobei one, such as
         * protocol_risk_informed with protocol_risk_informed_duoduobei; each pair has separate
         * getters, so a caller must choose which of the two to read.
         */
        private String protocol_risk_informed_duoduobei;// 风险告知书
        /**
         * Each field here is a String link; none is checked or parsed in this class.
         */
        private String protocol_autobidauth;// 自动投标授权协议
        private String protocol_zz_tenderpro;// 债转认购协议
        private String protocol_zz_tenderpro_duoduobei;// 债转认购协议
        /**
         * protocol_zt_tenderpro and protocol_tenderpro carry no note; being private, they are
         * reached only through their own getter and setter.
         */
        private String protocol_zt_tenderpro;
        private String protocol_tenderpro;
        /**
         * The capital C stays in the accessor names, getProtocol_Creditor_rights_duoduobei and its
         * setter.
         */
        private String protocol_Creditor_rights_duoduobei;// 债权同意书
        private String novice_loan_desc_url;// 新手专享 页面 链接

        /**
         * Accessors are not in field order, and the protocol_risk_informed setter comes before its
         * getter, so search by name when changing one.
         */
        public String getProtocol_tenderpro() {
            return protocol_tenderpro;
        }

        public void setProtocol_tenderpro(String protocol_tenderpro) {
            this.protocol_tenderpro = protocol_tenderpro;
        }

        public String getProtocol_zz_tenderpro() {
            return protocol_zz_tenderpro;
        }

        public void setProtocol_zz_tenderpro(String protocol_zz_tenderpro) {
            this.protocol_zz_tenderpro = protocol_zz_tenderpro;
        }

        public String getProtocol_zt_tenderpro() {
            return protocol_zt_tenderpro;
        }

        public void setProtocol_zt_tenderpro(String protocol_zt_tenderpro) {
            this.protocol_zt_tenderpro = protocol_zt_tenderpro;
        }

        public String getAbout_safety() {
            return about_safety;
        }

        public void setAbout_safety(String about_safety) {
            this.about_safety = about_safety;
        }

        public String getAbout_companybg() {
            return about_companybg;
        }

        public void setAbout_companybg(String about_companybg) {
            this.about_companybg = about_companybg;
        }

        public String getAbout_partner() {
            return about_partner;
        }

        public void setAbout_partner(String about_partner) {
            this.about_partner = about_partner;
        }

        public String getAbout_disclaimer() {
            return about_disclaimer;
        }

        public void setAbout_disclaimer(String about_disclaimer) {
            this.about_disclaimer = about_disclaimer;
        }

        public String getReg_protocol() {
            return reg_protocol;
        }

        public void setReg_protocol(String reg_protocol) {
            this.reg_protocol = reg_protocol;
        }

        public String getIntegral_desc() {
            return integral_desc;
        }

        public void setIntegral_desc(String integral_desc) {
            this.integral_desc = integral_desc;
        }

        public String getMy_welfare_userule() {
            return my_welfare_userule;
        }

        public void setMy_welfare_userule(String my_welfare_userule) {
            this.my_welfare_userule = my_welfare_userule;
        }

        public String getCashout_desc() {
            return cashout_desc;
        }

        public void setCashout_desc(String cashout_desc) {
            this.cashout_desc = cashout_desc;
        }

        public String getProtocol_shouquan() {
            return protocol_shouquan;
        }

        public void setProtocol_shouquan(String protocol_shouquan) {
            this.protocol_shouquan = protocol_shouquan;
        }

        public String getProtocol_regshouquan() {
            return protocol_regshouquan;
        }

        public void setProtocol_regshouquan(String protocol_regshouquan) {
            this.protocol_regshouquan = protocol_regshouquan;
        }

        public void setProtocol_risk_informed(String protocol_risk_informed) {
            this.protocol_risk_informed = protocol_risk_informed;
        }

        public String getProtocol_risk_informed() {
            return protocol_risk_informed;
        }

        public String getProtocol_autobidauth() {
            return protocol_autobidauth;
        }

        public void setProtocol_autobidauth(String protocol_autobidauth) {
            this.protocol_autobidauth = protocol_autobidauth;
        }

        public String getProtocol_zz_tenderpro_duoduobei() {
            return protocol_zz_tenderpro_duoduobei;
        }

        public void setProtocol_zz_tenderpro_duoduobei(String protocol_zz_tenderpro_duoduobei) {
            this.protocol_zz_tenderpro_duoduobei = protocol_zz_tenderpro_duoduobei;
        }

        public String getProtocol_risk_informed_duoduobei() {
            return protocol_risk_informed_duoduobei;
        }

        public void setProtocol_risk_informed_duoduobei(String protocol_risk_informed_duoduobei) {
            this.protocol_risk_informed_duoduobei = protocol_risk_informed_duoduobei;
        }

        public String getProtocol_Creditor_rights_duoduobei() {
            return protocol_Creditor_rights_duoduobei;
        }

        public void setProtocol_Creditor_rights_duoduobei(String protocol_Creditor_rights_duoduobei) {
            this.protocol_Creditor_rights_duoduobei = protocol_Creditor_rights_duoduobei;
        }

        public String getNovice_loan_desc_url() {
            return novice_loan_desc_url;
        }

        public void setNovice_loan_desc_url(String novice_loan_desc_url) {
            this.novice_loan_desc_url = novice_loan_desc_url;
        }
    }
}
