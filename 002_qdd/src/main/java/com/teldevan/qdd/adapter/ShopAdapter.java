/*
 * Fills one row per shop item with its name and integral value. The logo is loaded through
 * GlideProvider using the DrawableRequestBuilder given to the constructor, with img_place shown
 * while loading and img_error shown on failure.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ShopImgBean;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<ShopImgBean> {
    /**
     * Supplied by the caller and reused for every row's image load. This adapter never creates its
     * own.
     */
    private DrawableRequestBuilder mDrawableRequest;

    public ShopAdapter(Context context, int layoutResId, List<ShopImgBean> data, final DrawableRequestBuilder mDrawableRequest) {

        super(context, layoutResId, data);

        this.mDrawableRequest = mDrawableRequest;

    }


    @Override
    protected void convert(BaseViewHolder holder, ShopImgBean item, int position) {
        TextView mTvName = holder.getView(R.id.tv_name);
        mTvName.setText(item.getName());
        TextView mTvIntergral = holder.getView(R.id.tv_intergral);
        mTvIntergral.setText(item.getIntegral());

        ImageView mImg = holder.getView(R.id.img);

        GlideProvider.loadImg(mDrawableRequest, mImg, item.getLogo(), R.drawable.img_place, R.drawable.img_error);


    }
}
