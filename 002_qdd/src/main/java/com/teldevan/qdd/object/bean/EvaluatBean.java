package com.teldevan.qdd.object.bean;

/**
 * A risk questionnaire option; an empty instance is posted to open the invest tab.
 */
public class EvaluatBean {
    private String val;
    private String title;

    public String getVal() {
        return val;
    }

    public String getTitle() {
        return title;
    }
}
