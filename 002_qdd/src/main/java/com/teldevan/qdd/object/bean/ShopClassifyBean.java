package com.teldevan.qdd.object.bean;

/**
 * A goods category (also used as a filter choice); press marks the selected one.
 */
public class ShopClassifyBean {
    private String id;
    private String category_name;
    private boolean press;

    public ShopClassifyBean(String id, String category_name, boolean press) {
        this.id = id;
        this.category_name = category_name;
        this.press = press;
    }

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }
}
