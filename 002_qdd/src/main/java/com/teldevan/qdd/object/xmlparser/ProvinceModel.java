/*
 * Top of the province, city and district tree built from the province XML; it holds a name and its
 * cities and shows the name through both getPickerViewText and toString.
 */
package com.teldevan.qdd.object.xmlparser;

import java.util.ArrayList;

/**
 * A {@code <province name>} of assets/province_data.xml with its cities.
 */
public class ProvinceModel {
    private String name;
    /**
     * Null until setCityList is called, and kept by reference.
     */
    private ArrayList<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityModel> cityList) {
        this.cityList = cityList;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
