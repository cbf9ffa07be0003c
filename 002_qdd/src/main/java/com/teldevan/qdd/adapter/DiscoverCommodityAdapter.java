/*
 * Binds ShopImgBean items into commodity rows. Each row gets the name, the integral value with a
 * fixed suffix appended, and the logo loaded through GlideProvider with the caller's request
 * builder.
 */
package com.teldevan.qdd.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ShopImgBean;

import java.util.List;

public class DiscoverCommodityAdapter extends BaseQuickAdapter<ShopImgBean> {


    private DrawableRequestBuilder mDrawableRequest;
    private Activity context;

    public DiscoverCommodityAdapter(Activity context, int layoutResId, List<ShopImgBean> data, DrawableRequestBuilder mDrawableRequest) {
        super(context, layoutResId, data);
        this.context = context;
        this.mDrawableRequest = mDrawableRequest;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopImgBean item, int position) {
        TextView mTvName = holder.getView(R.id.tv_name);
        TextView mTvIntegral = holder.getView(R.id.tv_integral);
        ImageView mImage = holder.getView(R.id.img);
        mTvName.setText(item.getName());
        // String concatenation turns the integral into text, so an integral of 500 shows as 500
        // followed by the suffix.
        mTvIntegral.setText(item.getIntegral() + "积分");
        // Loaded after the texts are set; img_place and img_error serve as the fallback drawables.
        GlideProvider.loadImg(mDrawableRequest, mImage, item.getLogo(), R.drawable.img_place, R.drawable.img_error);
    }
}
