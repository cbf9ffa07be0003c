package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.response.base.BaseResponse;

/**
 * The splash picture for the screen size and the active skin ("newyear" or none).
 */
public class SplashResponse extends BaseResponse {
    private SplashData data;

    public SplashData getData() {
        return data;
    }

    public static class SplashData {
        private String skin;
        private String img_layout_body;

        public String getSkin() {
            return skin;
        }

        public String getImg_layout_body() {
            return img_layout_body;
        }
    }
}
