/*
 * Loads each image URL of a post into a grid cell through GlideProvider, using a request builder
 * supplied by the caller. imgSize, the number of images in the post, decides whether a cell keeps
 * its layout's own size or switches to wrap_content.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;

import java.util.List;

public class ForumImgAdapter extends BaseQuickAdapter<String> {
    private DrawableRequestBuilder mDrawableRequest;
    private final LinearLayout.LayoutParams layoutParams;
    private int imgSize = 0;

    public ForumImgAdapter(Context context, int layoutResId, List<String> data, int imgSize, DrawableRequestBuilder mDrawableRequest) {
        super(context, layoutResId, data);

        this.mDrawableRequest = mDrawableRequest;
        this.imgSize = imgSize;
        // Created once and applied to each cell only when the post has a single image.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        ImageView mImg = holder.getView(R.id.img);

        // Only a lone image is sized to its content; with two or more, each cell keeps the size
        // from its item layout.
        if (imgSize == 1) {
            mImg.setLayoutParams(layoutParams);
        }

        // A small placeholder shows while the image loads, and a small error drawable replaces it
        // if loading fails.
        GlideProvider.loadImg(mDrawableRequest, mImg, item, R.drawable.img_place_small, R.drawable.img_error_small);
    }
}
