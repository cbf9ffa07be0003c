/*
 * Holds the four strings of the app's share card: image, title, description and link. Each is read
 * through a getter, and none can be set here.
 */
package com.teldevan.qdd.object.response.dataresult;

/**
 * The card for sharing the app.
 */
public class ShareAppData {
    private String share_img;
    private String share_title;
    private String share_des;
    private String share_url;

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_des() {
        return share_des;
    }

    public String getShare_url() {
        return share_url;
    }
}
