/*
 * Lays out help-center entries, each a name with an icon, sized so that four fit across the
 * screen. The image request builder passed in is reused for every icon load through GlideProvider.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.HelpCenterBean;

import java.util.List;

public class HelpCenterHeadAdapter extends BaseQuickAdapter<HelpCenterBean> {

    private RelativeLayout.LayoutParams layoutParams;
    private DrawableRequestBuilder mDrawableRequest;

    public HelpCenterHeadAdapter(Context context, int layoutResId, List<HelpCenterBean> data, DrawableRequestBuilder mDrawableRequest) {
        super(context, layoutResId, data);
        int screenWidth = MyApplication.getScreenWidth();
        this.mDrawableRequest = mDrawableRequest;
        // One shared params object gives every row a quarter of the screen width, with its height
        // wrapping the content. For example, on a 1080 px screen each row is 270 px wide.
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelpCenterBean item, int position) {
        TextView helpTv = holder.getView(R.id.help_center_tv);
        ImageView helpImg = holder.getView(R.id.help_center_icon);
        LinearLayout helpLl = holder.getView(R.id.belp_center_ll);
        helpLl.setLayoutParams(layoutParams);
        helpTv.setText(item.getName());
        // The same img_error drawable is passed for both fallback image arguments.
        GlideProvider.loadImg(mDrawableRequest, helpImg, item.getIcon_url(), R.drawable.img_error, R.drawable.img_error);
    }
}
