/*
 * Shows titled material images on an investment detail page. Each row loads its image from the
 * item's path through GlideProvider, using the request builder given to the constructor.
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
import com.teldevan.qdd.object.bean.MaterialImg;

import java.util.List;

public class InvestDetailSafeAdapter extends BaseQuickAdapter<MaterialImg>
{
    private DrawableRequestBuilder mDrawableRequest;

    public InvestDetailSafeAdapter (Context context, int layoutResId, List<MaterialImg> data, DrawableRequestBuilder drawableRequestBuilder)
    {
        super(context, layoutResId, data);
        this.mDrawableRequest = drawableRequestBuilder;
    }

    @Override
    protected void convert (BaseViewHolder holder, MaterialImg item, int position)
    {

        TextView  title  = (TextView) holder.getView(R.id.review_title);
        ImageView helpImg = (ImageView) holder.getView(R.id.review_img);
        // Every row reuses the one DrawableRequestBuilder supplied by the caller, so all images
        // load with the same request settings. The two drawables are passed along with the item's
        // path for each load.
        GlideProvider.loadImgNotAnimate(mDrawableRequest, helpImg, item.getPath(),R.drawable.img_place,R.drawable.img_error);
        title.setText(item.getTitle());
    }
}
