/*
 * Mutable badge holder of three strings, each with a getter and setter and no checks on the
 * values.
 */
package com.teldevan.qdd.object.bean;

/**
 * Hot badge of a loan row: color is hex without "#".
 */
public class LeftTopCol {
    private String desc;
    /**
     * Stored as given, so a caller must add the hash itself before parsing it as a color.
     */
    private String color;
    private String img_two;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImg_two() {
        return img_two;
    }

    public void setImg_two(String img_two) {
        this.img_two = img_two;
    }
}
