/*
 * Fills goods rows from ShopImgBean items. Each bound row loads the item's logo through
 * GlideProvider with the caller's shared request builder, then sets the name and integral texts.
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

public class AllGoodsAdapter extends BaseQuickAdapter<ShopImgBean> {


    /**
     * Request builder supplied by the caller and reused for every row's image load.
     */
    private DrawableRequestBuilder mDrawableRequest;

    public AllGoodsAdapter(Context context, DrawableRequestBuilder mDrawableRequest, int layoutResId, List<ShopImgBean> data) {
        super(context, layoutResId, data);
        this.mDrawableRequest = mDrawableRequest;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopImgBean item, int position) {
        ImageView mImg = holder.getView(R.id.img);
        // Loads the item's logo URL into the row image, with img_place and img_error passed as the
        // fallback drawables.
        GlideProvider.loadImg(mDrawableRequest, mImg, item.getLogo(), R.drawable.img_place, R.drawable.img_error);
        TextView mTvName = holder.getView(R.id.tv_name);
        mTvName.setText(item.getName());
        TextView mTvIntergral = holder.getView(R.id.tv_intergral);
        mTvIntergral.setText(item.getIntegral());
    }


}
