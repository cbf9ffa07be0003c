/*
 * Serializable floor with getters only; rank is its single int field, while refer_rank and every
 * other value stay strings. Every field type is serializable, so the whole object can be written
 * out as is.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reply floor of a post; rank is the floor number.
 */
public class ForumDetailBean implements Serializable {
    private String qid;
    private String uid;
    private String member_name;
    private String license;
    private String mobile_location;
    private String integral;
    private String question;
    private String ask;
    private String atime;
    private String content;
    /**
     * Null unless filled; ArrayList is used rather than a plain List, and it is itself
     * serializable.
     */
    private ArrayList<String> image;
    /**
     * Defaults to 0 when unset, while the String fields default to null.
     */
    private int rank;
    /**
     * faq_notsay and faq_notsaymsg are separate strings; nothing in this class ties one to the
     * other.
     */
    private String faq_notsay;
    private String faq_notsaymsg;
    private String refer_content;
    private String refer_member_name;
    /**
     * Held as text while rank is an int, so comparing the two needs a conversion.
     */
    private String refer_rank;
    private String is_touweihui;
    private String touweihui_area;
    private String medalhonour;
    private String emedal20;

    public String getQid() {
        return qid;
    }

    public String getUid() {
        return uid;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getLicense() {
        return license;
    }

    public String getMobile_location() {
        return mobile_location;
    }

    public String getIntegral() {
        return integral;
    }

    public String getQuestion() {
        return question;
    }

    public String getAsk() {
        return ask;
    }

    public String getAtime() {
        return atime;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public int getRank() {
        return rank;
    }

    public String getFaq_notsay() {
        return faq_notsay;
    }

    public String getFaq_notsaymsg() {
        return faq_notsaymsg;
    }

    public String getRefer_content() {
        return refer_content;
    }

    public String getRefer_member_name() {
        return refer_member_name;
    }

    public String getRefer_rank() {
        return refer_rank;
    }

    public String getIs_touweihui() {
        return is_touweihui;
    }

    public String getTouweihui_area() {
        return touweihui_area;
    }

    public String getMedalhonour() {
        return medalhonour;
    }

    public String getEmedal20() {
        return emedal20;
    }
}
