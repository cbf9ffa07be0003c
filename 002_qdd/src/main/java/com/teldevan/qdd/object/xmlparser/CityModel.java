/*
 * Holds one city name and its district list as read from the province XML; getPickerViewText and
 * toString both return the name, so a picker or adapter can show the object directly.
 */
package com.teldevan.qdd.object.xmlparser;

import java.util.ArrayList;

/**
 * A {@code <city name>} of assets/province_data.xml with its districts.
 */
public class CityModel {
    private String name;
    /**
     * Null until setDistrictList is called, and the list is kept by reference, so later changes
     * the caller makes to it show up here.
     */
    private ArrayList<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(ArrayList<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
