/*
 * Holds one forum post and the current page of its replies. The poster's fields come first, then
 * the post's title, text, time and images, then totalpage and the reply list as ForumDetailBean
 * items. Every field is read through a getter only.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ForumDetailBean;

import java.util.ArrayList;

/**
 * A forum post with one page of its replies (data).
 */
public class ForumDetailData {
    private String license;
    private String title;
    private String member_name;
    private String mobile_location;
    private String integral;
    private String question;
    private String ask;
    private String atime;
    private String content;
    /**
     * is_touweihui is a string flag rather than a boolean, so any test of it must compare text.
     */
    private String is_touweihui;
    private String touweihui_area;
    private String medalhonour;
    private String emedal20;
    /**
     * image is a list of strings kept apart from content, so pictures are not part of the post
     * text.
     */
    private ArrayList<String> image;
    /**
     * totalpage counts reply pages, not replies: a reader asking for replies page by page stops
     * after page totalpage.
     */
    private int totalpage;
    private ArrayList<ForumDetailBean> data;

    public String getLicense() {
        return license;
    }

    public String getTitle() {
        return title;
    }

    public String getMember_name() {
        return member_name;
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

    public ArrayList<String> getImage() {
        return image;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public ArrayList<ForumDetailBean> getData() {
        return data;
    }
}
