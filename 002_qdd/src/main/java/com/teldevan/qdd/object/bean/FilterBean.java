/*
 * Mutable filter choice whose three fields all have setters, so a list of choices can be built and
 * changed locally.
 */
package com.teldevan.qdd.object.bean;

/**
 * A filter choice {title, val}; press marks the selected one.
 */
public class FilterBean {
    private String title;
    private String val;
    /**
     * Defaults to false, so a new choice starts unselected; nothing here keeps only one choice
     * pressed.
     */
    private boolean press;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }
}
