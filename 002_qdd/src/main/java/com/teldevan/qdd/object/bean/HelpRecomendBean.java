/*
 * Read-only help entry of three strings, id, cat_id and title, with getters only.
 */
package com.teldevan.qdd.object.bean;

public class HelpRecomendBean {
    private String id;
    private String cat_id;
    private String title;

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getTitle() {
        return title;
    }
}
