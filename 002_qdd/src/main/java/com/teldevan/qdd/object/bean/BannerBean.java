/*
 * Mutable holder of five strings with getters and setters, except code, which has only a setter.
 */
package com.teldevan.qdd.object.bean;

/**
 * 首页轮播图. Posted on EventBus when its href is an in-app link.
 */
public class BannerBean {
    private String href;
    private String image;
    private String target;
    /**
     * Held as text like every field here, so any check on it must compare strings.
     */
    private String login;
    private String code;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * No getter exists for code, so a value set here cannot be read back through this class.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
