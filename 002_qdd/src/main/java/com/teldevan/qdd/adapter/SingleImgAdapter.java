/*
 * Shows one image per grid cell, loaded with rounded corners through GlideProvider.loadRoundImg
 * using the caller's context and DrawableRequestBuilder. img_place is shown while loading and
 * img_error on failure. ShowListAdapter uses it as the inner adapter of each post row.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ShopShowBean;

import java.util.List;

/**
 * 单图
 */

public class SingleImgAdapter extends BaseQuickAdapter<ShopShowBean.ImgSrc> {

    private DrawableRequestBuilder mDrawableRequest;
    private Context mContext;

    public SingleImgAdapter(Context context, final DrawableRequestBuilder mDrawableRequest, int layoutResId, List<ShopShowBean.ImgSrc> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        this.mDrawableRequest = mDrawableRequest;

    }

    @Override
    protected void convert(BaseViewHolder holder, ShopShowBean.ImgSrc item, int position) {


        ImageView mImg = holder.getView(R.id.img);


        // imgsrc is the same string that ShowListAdapter collects when it opens the large-image
        // view.
        GlideProvider.loadRoundImg(mContext, mDrawableRequest, mImg, item.getImgsrc(), R.drawable.img_place, R.drawable.img_error);


    }
}
