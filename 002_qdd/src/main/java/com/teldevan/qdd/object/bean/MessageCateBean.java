/*
 * Message category row; have_unread is its only settable field, so a list can change the unread
 * mark locally.
 */
package com.teldevan.qdd.object.bean;

public class MessageCateBean {
    private String name;
    private String tag;
    private String have_unread;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getHave_unread() {
        return have_unread;
    }

    public void setHave_unread(String have_unread) {
        this.have_unread = have_unread;
    }
}
