/*
 * Plain holder for the fields of one push message, each kept as a string, so callers compare text
 * rather than booleans or numbers.
 */
package com.teldevan.qdd.object.sqlmodel;

public class PushModel {
    private String content_id; // 收藏的id内容
    private String target; // 状态
    /**
     * The flag is text, so nothing here limits its values; callers decide which strings count as
     * yes.
     */
    private String is_login; // 是否需要登录
    private String is_save; // 是否需要存入数据库
    /**
     * The time is text too, so any ordering or comparison needs parsing first.
     */
    private String send_time;
    private String uri; // uri根据它进行相应的操作

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getIs_save() {
        return is_save;
    }

    public void setIs_save(String is_save) {
        this.is_save = is_save;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
