/*
 * Inflates the pop-up layout and loads the given image URL into its picture view through
 * GlideProvider, using the request builder the activity supplies.
 */
package com.teldevan.qdd.ui.activity.other;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;

public class MarketBasicDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_market_basic;
    }

    public void setImage(DrawableRequestBuilder<String> request, String url) {
        GlideProvider.loadImg(request, get(R.id.img_market), url);
    }
}
