/*
 * Read-only category row of eight strings with getters only; it has ForumBean's fields minus
 * q_type, news_sn, v_num and license, plus question_logo.
 */
package com.teldevan.qdd.object.bean;

public class ForumCategoryBean {
    private String uid;
    private String title;
    private String a_num;
    private String atime;
    private String category;
    private String is_top;
    private String is_touweihui;
    /**
     * The one field here that ForumBean does not carry.
     */
    private String question_logo;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getA_num() {
        return a_num;
    }

    public String getAtime() {
        return atime;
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

    public String getQuestion_logo() {
        return question_logo;
    }
}
