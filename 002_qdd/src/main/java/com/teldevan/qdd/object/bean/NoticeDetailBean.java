/*
 * Holds the full view of one notice: title, time added, view count and content, all strings with
 * getters only and no setter.
 */
package com.teldevan.qdd.object.bean;

public class NoticeDetailBean {
    private String title;
    private String add_time;
    private String viewCount;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getContent() {
        return content;
    }
}
