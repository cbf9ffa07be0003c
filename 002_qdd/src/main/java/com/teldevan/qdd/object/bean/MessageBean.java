/*
 * Serializable message of nine strings; only is_view has a setter, so a screen can change its read
 * state in place.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * 站内信; is_view "1" is read, con_type "txt" has no image.
 */
public class MessageBean implements Serializable {
    private String id;
    private String title;
    private String sub_title;
    private String content;
    private String create_time;
    private String con_type;
    private String thumb_img;
    /**
     * Kept as raw text; this class does not check or parse it.
     */
    private String jump_url;
    private String is_view;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCon_type() {
        return con_type;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getIs_view() {
        return is_view;
    }

    /**
     * Updates this object only; nothing here tells the server.
     */
    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }
}
