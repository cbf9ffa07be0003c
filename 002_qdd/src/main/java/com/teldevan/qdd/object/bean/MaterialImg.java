/*
 * Serializable pair of path and title strings, read through getters only.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

public class MaterialImg implements Serializable {
    private String path;
    private String title;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
