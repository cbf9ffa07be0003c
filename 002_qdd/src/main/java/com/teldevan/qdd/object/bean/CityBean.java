package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

/**
 * A city of the borrow region tree; the picker shows its name.
 */
public class CityBean {
    private String name;
    private ArrayList<DistrictBean> child;

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getChild() {
        return child;
    }

    @Override
    public String toString() {
        return name;
    }
}
