/*
 * Leaf of the province, city and district tree, holding only a name that getPickerViewText and
 * toString both return for display.
 */
package com.teldevan.qdd.object.xmlparser;

/**
 * A {@code <district name>} of assets/province_data.xml.
 */
public class DistrictModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
