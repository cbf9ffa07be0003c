/*
 * Row of ten strings with getters; status is the only field with a setter, so a screen can change
 * it in place without fetching the row again.
 */
package com.teldevan.qdd.object.bean;

/**
 * A row of my posts / replies; status "1" is unread.
 */
public class ForumManagerBean {
    private String uid;
    private String qid;
    private String item_id;
    private String title;
    private String content;
    private String a_num;
    private String atime;
    private String examine;
    private String username;
    private String status;

    public String getUid() {
        return uid;
    }

    public String getQid() {
        return qid;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getA_num() {
        return a_num;
    }

    public String getAtime() {
        return atime;
    }

    public String getExamine() {
        return examine;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; saving the new state anywhere else is left to the caller.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
