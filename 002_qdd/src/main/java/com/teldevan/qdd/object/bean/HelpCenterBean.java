/*
 * Read-only help category of three strings: id, name and an icon URL, with getters only.
 */
package com.teldevan.qdd.object.bean;

public class HelpCenterBean {
    private String id;
    private String name;
    private String icon_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
