/*
 * Describes a borrower's car as eight strings with getters and setters; no field is parsed or
 * checked, so every value reaches callers exactly as it was set.
 */
package com.teldevan.qdd.object.bean;

public class BorrowCarInfoBean {
    private String car_brand;//车辆品牌：奥迪
    private String car_model;//车辆型号：奥迪
    /**
     * Only the number text is held here; its description lives in engine_number_desc and is set
     * separately.
     */
    private String engine_number;//车辆发动机编号：0
    private String car_seller;//购买车商家：0
    private String car_color;//车身颜色：未知
    /**
     * Stored as text such as "64000"; callers comparing prices must parse it, since as strings
     * "9000" sorts after "64000" although it is smaller.
     */
    private String car_market_price;//现行市场价（元）：64000
    /**
     * Independent of engine_number; setting either one leaves the other unchanged, so both must be
     * filled for a complete view.
     */
    private String engine_number_desc;
    /**
     * Likewise independent of car_seller, and null until its own setter is called.
     */
    private String car_seller_desc;

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getCar_seller() {
        return car_seller;
    }

    public void setCar_seller(String car_seller) {
        this.car_seller = car_seller;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_market_price() {
        return car_market_price;
    }

    public void setCar_market_price(String car_market_price) {
        this.car_market_price = car_market_price;
    }

    public String getEngine_number_desc() {
        return engine_number_desc;
    }

    public void setEngine_number_desc(String engine_number_desc) {
        this.engine_number_desc = engine_number_desc;
    }

    public String getCar_seller_desc() {
        return car_seller_desc;
    }

    public void setCar_seller_desc(String car_seller_desc) {
        this.car_seller_desc = car_seller_desc;
    }
}
