/*
 * Fills exchange rows from ExchangeBean items with the name, status, add time and integral texts,
 * plus a logo loaded as a rounded image through GlideProvider.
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
import com.teldevan.qdd.object.bean.ExchangeBean;

import java.util.ArrayList;

public class ExchangeAdapter extends BaseQuickAdapter<ExchangeBean> {


    /**
     * Caller's Glide request builder, reused by each row's rounded logo load.
     */
    private DrawableRequestBuilder mDrawableRequest;
    /**
     * Stored context, passed to loadRoundImg, which takes it in addition to the builder.
     */
    private Context mContext;

    public ExchangeAdapter(Context context, DrawableRequestBuilder mDrawableRequest, ArrayList<ExchangeBean> datas, int layoutId) {
        super(context, layoutId, datas);
        this.mDrawableRequest = mDrawableRequest;
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, ExchangeBean item, int position) {
        TextView mTvNumber = holder.getView(R.id.tv_number);
        TextView mTvName = holder.getView(R.id.tv_name);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvTime = holder.getView(R.id.tv_time);
        ImageView mImg = holder.getView(R.id.img);
        mTvName.setText(item.getName());
        // The status string goes into the type view, so tv_type shows the bean's status.
        mTvType.setText(item.getStatus());
        mTvTime.setText(item.getTimeadd());
        mTvNumber.setText(item.getIntegral());
        // img_place and img_error are passed as the fallback drawables for the rounded logo.
        GlideProvider.loadRoundImg(mContext, mDrawableRequest, mImg, item.getLogo(), R.drawable.img_place, R.drawable.img_error);
    }
}
