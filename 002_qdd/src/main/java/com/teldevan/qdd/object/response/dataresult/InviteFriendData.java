/*
 * Bundles the invite code and link, the rule page, the share card's image, title and description,
 * the strip's text lines, and the rebate list with its page count. Every field is read through a
 * getter only.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.InviteFriendBean;

import java.util.ArrayList;

/**
 * The user's invite card and one page of the invitees' rebates (list).
 * member_get_list holds the text lines of the scrolling news strip.
 */
public class InviteFriendData {
    private String invite_code;
    private String invite_url;
    private String share_rule_url;
    private String share_img;
    private String share_title;
    private String share_des;
    private ArrayList<String> member_get_list;
    private ArrayList<InviteFriendBean> list;
    /**
     * total_page counts pages of list, not entries, so it bounds how far a reader can page through
     * the rebates.
     */
    private int total_page;

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getShare_rule_url() {
        return share_rule_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_des() {
        return share_des;
    }

    public ArrayList<String> getMember_get_list() {
        return member_get_list;
    }

    public ArrayList<InviteFriendBean> getList() {
        return list;
    }

    public int getTotal_page() {
        return total_page;
    }
}
