/*
 * Shows each EventBean as a single banner image row, loading the bean's image URL through
 * GlideProvider with the long placeholder and error drawables.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.EventBean;

import java.util.List;

public class EventAdapter extends BaseQuickAdapter<EventBean> {
    /**
     * String-typed request builder shared by all rows, so each banner load reuses the caller's
     * Glide settings.
     */
    private DrawableRequestBuilder<String> mDrawableRequest;
    private Context context;

    public EventAdapter(Context context, int layoutResId, List<EventBean> data, DrawableRequestBuilder<String> mDrawableRequest) {
        super(context, layoutResId, data);
        this.context = context;
        this.mDrawableRequest = mDrawableRequest;
    }

    @Override
    protected void convert(BaseViewHolder holder, EventBean item, int position) {
        // Only the image is bound; the row has no text to fill.
        ImageView img = holder.getView(R.id.img_banner);
        GlideProvider.loadImg(mDrawableRequest, img, item.getImage(), R.drawable.img_place_long, R.drawable.img_error_long);
    }
}
