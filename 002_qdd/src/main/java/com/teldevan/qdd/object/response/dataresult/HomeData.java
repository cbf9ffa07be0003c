/*
 * Holds the values of one result as plain mutable fields, each read and written through a matching
 * getter and setter that do no checking, conversion or copying. Flags, amounts, versions and URLs
 * are all kept as String, so callers compare or parse the text themselves; is_registration is the
 * only int field. Nested values come from bean classes in another package and from four inner
 * classes declared below: Url, HomeFloatPopBean, HomeRedRainBean and LoanActiveBean. Every object
 * field, including the lists, is null until its setter runs, and each getter hands back the very
 * reference that was stored.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.BannerBean;
import com.teldevan.qdd.object.bean.HomeMarketBasicBean;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.bean.InvestDebtBean;
import com.teldevan.qdd.object.bean.NoviceBean;

import java.util.ArrayList;

public class HomeData {

    /**
     * Like most fields here this is a String, so whatever it signals is decided by callers
     * comparing text; it reads null if it was never set.
     */
    private String gesture_password_set_friendly_reminder;
    private String have_unread_push_sitemsg;
    /**
     * Its type is the inner HomeRedRainBean declared below, so creating one directly needs an
     * enclosing HomeData instance.
     */
    private HomeRedRainBean act_redpaper_rain;
    /**
     * Kept as text even though the name says score, so any numeric comparison means the caller
     * must parse it first; a non-numeric value would fail there, not here.
     */
    private String ddb_tender_allow_risk_score;
    /**
     * HomeMarketBasicBean comes from the bean package and is stored and returned by reference,
     * unchanged.
     */
    private HomeMarketBasicBean act_comm_pop_layout;
    private String is_cg_newuser;
    private String is_cg;
    private String paypasswordbindsta;
    /**
     * version_client and version_currect are two separate strings; nothing here compares them, so
     * any check for a newer version is done by the caller on the text.
     */
    private String version_client;
    private String version_currect;
    private String directrechargepage;
    /**
     * update_force is a String rather than a boolean, so a forced update is decided by the caller
     * comparing this text, and null means it was never set.
     */
    private String update_force;
    private String update_desc;
    /**
     * The inner Url holds only an ANDROID string, so reading it takes
     * getLasted_version_url().getANDROID(), which throws NullPointerException if this field was
     * never set.
     */
    private Url lasted_version_url;
    /**
     * Both totals stay as text with no formatting or arithmetic applied here.
     */
    private String qianduoduo_total_lend;
    private String qianduoduo_total_rate;
    /**
     * The getter returns this same list object, not a copy, so a caller that adds or removes items
     * changes what every later reader of this HomeData sees.
     */
    private ArrayList<BannerBean> banners;
    /**
     * loan_list_recommend and debt_list_recommend have different element types, InvestBean and
     * InvestDebtBean, and are set independently, so one can be null while the other holds items.
     */
    private ArrayList<InvestBean> loan_list_recommend;
    /**
     * The three stop_service strings are separate values; nothing here ties stop_service_is_stop
     * to stop_service_html_url, so a caller acting on one must check the other itself.
     */
    private String stop_service_is_update;
    private String stop_service_html_url;
    /**
     * SiteConfigInfo is used without an import, so it belongs to this same package.
     */
    private SiteConfigInfo site_config;
    private String stop_service_is_stop;
    private HomeFloatPopBean app_floated_popup;
    private ArrayList<InvestDebtBean> debt_list_recommend;
    /**
     * Unlike the String flags, this int reads 0 rather than null when it was never set, so a
     * missing value cannot be told apart from an explicit 0.
     */
    private int is_registration;
    private NoviceBean novice_loan;

    public String getGesture_password_set_friendly_reminder() {
        return gesture_password_set_friendly_reminder;
    }

    public void setGesture_password_set_friendly_reminder(String gesture_password_set_friendly_reminder) {
        this.gesture_password_set_friendly_reminder = gesture_password_set_friendly_reminder;
    }

    public String getHave_unread_push_sitemsg() {
        return have_unread_push_sitemsg;
    }

    public void setHave_unread_push_sitemsg(String have_unread_push_sitemsg) {
        this.have_unread_push_sitemsg = have_unread_push_sitemsg;
    }

    public HomeRedRainBean getAct_redpaper_rain() {
        return act_redpaper_rain;
    }

    public void setAct_redpaper_rain(HomeRedRainBean act_redpaper_rain) {
        this.act_redpaper_rain = act_redpaper_rain;
    }

    public String getDdb_tender_allow_risk_score() {
        return ddb_tender_allow_risk_score;
    }

    public void setDdb_tender_allow_risk_score(String ddb_tender_allow_risk_score) {
        this.ddb_tender_allow_risk_score = ddb_tender_allow_risk_score;
    }

    public HomeMarketBasicBean getAct_comm_pop_layout() {
        return act_comm_pop_layout;
    }

    public void setAct_comm_pop_layout(HomeMarketBasicBean act_comm_pop_layout) {
        this.act_comm_pop_layout = act_comm_pop_layout;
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

    public String getVersion_client() {
        return version_client;
    }

    public void setVersion_client(String version_client) {
        this.version_client = version_client;
    }

    public String getVersion_currect() {
        return version_currect;
    }

    public void setVersion_currect(String version_currect) {
        this.version_currect = version_currect;
    }

    public String getDirectrechargepage() {
        return directrechargepage;
    }

    public void setDirectrechargepage(String directrechargepage) {
        this.directrechargepage = directrechargepage;
    }

    public String getUpdate_force() {
        return update_force;
    }

    public void setUpdate_force(String update_force) {
        this.update_force = update_force;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public Url getLasted_version_url() {
        return lasted_version_url;
    }

    public void setLasted_version_url(Url lasted_version_url) {
        this.lasted_version_url = lasted_version_url;
    }

    public String getQianduoduo_total_lend() {
        return qianduoduo_total_lend;
    }

    public void setQianduoduo_total_lend(String qianduoduo_total_lend) {
        this.qianduoduo_total_lend = qianduoduo_total_lend;
    }

    public String getQianduoduo_total_rate() {
        return qianduoduo_total_rate;
    }

    public void setQianduoduo_total_rate(String qianduoduo_total_rate) {
        this.qianduoduo_total_rate = qianduoduo_total_rate;
    }

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    /**
     * Stores the passed reference as it is; passing null makes getBanners return null, so code
     * that loops over the result must check for null first.
     */
    public void setBanners(ArrayList<BannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<InvestBean> getLoan_list_recommend() {
        return loan_list_recommend;
    }

    public void setLoan_list_recommend(ArrayList<InvestBean> loan_list_recommend) {
        this.loan_list_recommend = loan_list_recommend;
    }

    public String getStop_service_is_update() {
        return stop_service_is_update;
    }

    public void setStop_service_is_update(String stop_service_is_update) {
        this.stop_service_is_update = stop_service_is_update;
    }

    public String getStop_service_html_url() {
        return stop_service_html_url;
    }

    public void setStop_service_html_url(String stop_service_html_url) {
        this.stop_service_html_url = stop_service_html_url;
    }

    public SiteConfigInfo getSite_config() {
        return site_config;
    }

    public void setSite_config(SiteConfigInfo site_config) {
        this.site_config = site_config;
    }

    public String getStop_service_is_stop() {
        return stop_service_is_stop;
    }

    public void setStop_service_is_stop(String stop_service_is_stop) {
        this.stop_service_is_stop = stop_service_is_stop;
    }

    public HomeFloatPopBean getApp_floated_popup() {
        return app_floated_popup;
    }

    public void setApp_floated_popup(HomeFloatPopBean app_floated_popup) {
        this.app_floated_popup = app_floated_popup;
    }

    public ArrayList<InvestDebtBean> getDebt_list_recommend() {
        return debt_list_recommend;
    }

    public void setDebt_list_recommend(ArrayList<InvestDebtBean> debt_list_recommend) {
        this.debt_list_recommend = debt_list_recommend;
    }

    public int getIs_registration() {
        return is_registration;
    }

    public void setIs_registration(int is_registration) {
        this.is_registration = is_registration;
    }

    public NoviceBean getNovice_loan() {
        return novice_loan;
    }

    public void setNovice_loan(NoviceBean novice_loan) {
        this.novice_loan = novice_loan;
    }

    /**
     * Non-static inner class: an instance can only be made through an enclosing HomeData
     * (outer.new Url()) and keeps a hidden reference to it.
     */
    public class Url {
        private String ANDROID;

        public String getANDROID() {
            return ANDROID;
        }

        public void setANDROID(String ANDROID) {
            this.ANDROID = ANDROID;
        }
    }

    /**
     * A non-static inner class with six String fields and plain accessors; switchflg and logined
     * are kept as text, so anything they gate is decided by callers comparing strings. An instance
     * needs an enclosing HomeData.
     */
    public class HomeFloatPopBean {

        private String switchflg;
        private String logined;
        private String code;
        private String activity_url;
        private String activity_logo;
        private String title;

        public String getSwitchflg() {
            return switchflg;
        }

        public void setSwitchflg(String switchflg) {
            this.switchflg = switchflg;
        }

        public String getLogined() {
            return logined;
        }

        public void setLogined(String logined) {
            this.logined = logined;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public void setActivity_url(String activity_url) {
            this.activity_url = activity_url;
        }

        public String getActivity_logo() {
            return activity_logo;
        }

        public void setActivity_logo(String activity_logo) {
            this.activity_logo = activity_logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * A non-static inner class that mixes three String fields with two long second counts; nothing
     * here counts those down or converts them, so a stored value stays as given until its setter
     * runs again.
     */
    public class HomeRedRainBean {
        private String act_tag;
        private String act_raing;
        /**
         * A long, so it reads 0 when never set; a caller cannot tell that apart from a real 0.
         */
        private long act_next_rain_second;
        private String act_status;
        /**
         * Also a long defaulting to 0, set independently of act_next_rain_second, with no check
         * relating the two.
         */
        private long act_raing_end_second;

        public long getAct_raing_end_second() {
            return act_raing_end_second;
        }

        public void setAct_raing_end_second(long act_raing_end_second) {
            this.act_raing_end_second = act_raing_end_second;
        }

        public String getAct_tag() {
            return act_tag;
        }

        public void setAct_tag(String act_tag) {
            this.act_tag = act_tag;
        }

        public String getAct_raing() {
            return act_raing;
        }

        public void setAct_raing(String act_raing) {
            this.act_raing = act_raing;
        }

        public String getAct_status() {
            return act_status;
        }

        public void setAct_status(String act_status) {
            this.act_status = act_status;
        }

        public long getAct_next_rain_second() {
            return act_next_rain_second;
        }

        public void setAct_next_rain_second(long act_next_rain_second) {
            this.act_next_rain_second = act_next_rain_second;
        }


    }

    /**
     * A non-static inner class holding an int status, which defaults to 0, and two image path
     * strings, which default to null; each has a plain getter and setter.
     */
    public class LoanActiveBean {

        private int valid_status;
        private String valid_imgpath2;
        private String valid_imgpath3;

        public int getValid_status() {
            return valid_status;
        }

        public void setValid_status(int valid_status) {
            this.valid_status = valid_status;
        }

        public String getValid_imgpath2() {
            return valid_imgpath2;
        }

        public void setValid_imgpath2(String valid_imgpath2) {
            this.valid_imgpath2 = valid_imgpath2;
        }

        public String getValid_imgpath3() {
            return valid_imgpath3;
        }

        public void setValid_imgpath3(String valid_imgpath3) {
            this.valid_imgpath3 = valid_imgpath3;
        }
    }

}
