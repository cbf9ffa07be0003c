/*
 * Read-only row of eleven strings with getters only; every flag and count, a_num and v_num
 * included, is text, so comparisons and arithmetic need parsing first.
 */
package com.teldevan.qdd.object.bean;

/**
 * A hot/new forum post; q_type "1" is a notice opened by news_sn.
 */
public class ForumBean {
    private String uid;
    private String q_type;
    private String news_sn;
    private String title;
    private String atime;
    private String a_num;
    private String v_num;
    private String category;
    /**
     * Kept as a String, so testing it needs a string comparison rather than a boolean check.
     */
    private String is_top;
    private String is_touweihui;
    private String license;

    public String getUid() {
        return uid;
    }

    public String getQ_type() {
        return q_type;
    }

    public String getNews_sn() {
        return news_sn;
    }

    public String getTitle() {
        return title;
    }

    public String getAtime() {
        return atime;
    }

    public String getA_num() {
        return a_num;
    }

    public String getV_num() {
        return v_num;
    }

    public String getCategory() {
        return category;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getIs_touweihui() {
        return is_touweihui;
    }

    public String getLicense() {
        return license;
    }
}
