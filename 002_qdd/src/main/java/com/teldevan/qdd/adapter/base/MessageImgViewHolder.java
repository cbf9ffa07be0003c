/*
 * Binds a MessageBean to a message row that has a thumbnail. The constructor caches the time,
 * title and icon views. bindData writes the formatted creation time and the title, loads the
 * thumbnail through GlideProvider with placeholder and error drawables, and colors the title by
 * read state.
 */
package com.teldevan.qdd.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.MessageBean;
import com.teldevan.qdd.util.StrUtils;

public class MessageImgViewHolder extends RecyclerView.ViewHolder {

    private TextView mTvTitle, mTvTime;
    private ImageView mImgIcon;
    /**
     * Request builder from the creator, used for every thumbnail load in this row.
     */
    private DrawableRequestBuilder mDrawableRequest;

    public MessageImgViewHolder(View itemView, DrawableRequestBuilder drawableRequest) {
        super(itemView);
        this.mDrawableRequest = drawableRequest;
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
    }

    public void bindData(final MessageBean itemInfo) {
        mTvTime.setText(StrUtils.getTimeShowString(itemInfo.getCreate_time()));
        mTvTitle.setText(itemInfo.getTitle());
        GlideProvider.loadImg(mDrawableRequest, mImgIcon, itemInfo.getThumb_img(), R.drawable.img_place_long, R.drawable.img_error_long);
        // is_view "1" greys the title as read. Any other value restores the dark color, which a
        // reused row needs.
        if (itemInfo.getIs_view().equals("1")) {
            mTvTitle.setTextColor(0xFFCCCCCC);
        } else {
            mTvTitle.setTextColor(0xFF333333);
        }
    }
}
