package com.teldevan.qdd.object.xmlparser;

/**
 * A picker item of the fund record date filter, named like "2019年".
 */
public class YearModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
