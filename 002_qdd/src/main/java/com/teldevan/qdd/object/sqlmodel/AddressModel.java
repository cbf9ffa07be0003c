/*
 * Plain LitePal record of four address strings with getters and setters; DataSupport supplies the
 * save and query calls, and each private field is mapped to a table column.
 */
package com.teldevan.qdd.object.sqlmodel;

import org.litepal.crud.DataSupport;

/**
 * LitePal model holding the last shipping address entered in the points shop; one row, id 1.
 */
public class AddressModel extends DataSupport {

    /**
     * The setters store what they are given without checks, so null or empty values go into the
     * row unchanged.
     */
    private String name;
    private String mobile;
    private String area; // 省市区拼接，如 "广东省深圳市南山区"
    private String addressDetail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
}
