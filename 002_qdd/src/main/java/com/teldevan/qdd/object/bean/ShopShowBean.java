/*
 * One member's show post: the writer's licence and username, an HTML description, two float star
 * ratings and a list of images. Each image is wrapped in ImgSrc.
 */
package com.teldevan.qdd.object.bean;

import java.util.ArrayList;

/**
 * 晒单: desc is HTML, quality and deliveryspeed are star ratings.
 */
public class ShopShowBean {
    private String license;
    private String username;
    private String desc;
    private float quality;
    private float deliveryspeed;
    /**
     * Each list entry is an ImgSrc object rather than a plain string, so an image address is read
     * as entry.getImgsrc().
     */
    private ArrayList<ImgSrc> singleimg;

    public String getLicense() {
        return license;
    }

    public String getUsername() {
        return username;
    }

    public String getDesc() {
        return desc;
    }

    public float getQuality() {
        return quality;
    }

    public float getDeliveryspeed() {
        return deliveryspeed;
    }

    public ArrayList<ImgSrc> getSingleimg() {
        return singleimg;
    }

    /**
     * ImgSrc wraps one image address in a single imgsrc field; being static, it needs no
     * ShopShowBean instance to exist.
     */
    public static class ImgSrc {
        private String imgsrc;

        public String getImgsrc() {
            return imgsrc;
        }
    }
}
