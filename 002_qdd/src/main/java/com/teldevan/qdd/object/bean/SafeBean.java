/*
 * A named item with a url and content. name and url can be set, while content has only a getter
 * and so is never changed through this class.
 */
package com.teldevan.qdd.object.bean;

public class SafeBean {
    private String name;
    private String url;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }
}
