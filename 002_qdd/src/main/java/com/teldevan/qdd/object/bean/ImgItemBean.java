package com.teldevan.qdd.object.bean;

/**
 * Posted when a picture tile is tapped; position equal to the picture count means the add tile.
 */
public class ImgItemBean {
    private int position;

    public ImgItemBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
