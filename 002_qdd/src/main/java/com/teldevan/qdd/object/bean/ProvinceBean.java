package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

/**
 * A province of the borrow region tree; the picker shows its name.
 */
public class ProvinceBean {
    private String name;
    private ArrayList<CityBean> child;

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getChild() {
        return child;
    }

    @Override
    public String toString() {
        return name;
    }
}
