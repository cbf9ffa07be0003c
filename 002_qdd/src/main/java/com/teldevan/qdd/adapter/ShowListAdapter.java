/*
 * Fills one row per show post with a 3-column grid of the post's images, an avatar, the username,
 * an HTML description, and star ratings for quality and delivery speed. Each bind creates a new
 * SingleImgAdapter for the nested grid, sharing this adapter's context and DrawableRequestBuilder.
 * Tapping an image opens ImagePageActivity with the tapped index and every image URL of that post.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ShopShowBean;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀秀列表
 */

public class ShowListAdapter extends BaseQuickAdapter<ShopShowBean> {
    private DrawableRequestBuilder mDrawableRequest;
    private Context mContext;

    public ShowListAdapter(Context context, final DrawableRequestBuilder mDrawableRequest, int layoutResId, List<ShopShowBean> data) {
        super(context, layoutResId, data);

        this.mDrawableRequest = mDrawableRequest;
        this.mContext = context;

    }


    @Override
    protected void convert(BaseViewHolder holder, final ShopShowBean item, int position) {
        //秀图片
        RecyclerView mRecyckerView = holder.getView(R.id.recyclerview);
        // A new layout manager and a new adapter are set on every bind, so a recycled row shows
        // only the images of the item now bound.
        mRecyckerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        SingleImgAdapter adapter = new SingleImgAdapter(mContext, mDrawableRequest, R.layout.item_single_img, item.getSingleimg());
        mRecyckerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //查看大图
                ArrayList<ShopShowBean.ImgSrc> list = item.getSingleimg();
                //存放图片集合
                ArrayList<String> urls = new ArrayList<String>();
                for (ShopShowBean.ImgSrc img : list) {
                    urls.add(img.getImgsrc());
                }
                Intent intent = new Intent(mContext, ImagePageActivity.class);
                Bundle mBundle = new Bundle();
                // ImagePageActivity reads these two extras under the keys "position" and "lists",
                // so those keys must match its side.
                mBundle.putInt("position", position);
                mBundle.putStringArrayList("lists", urls);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);

            }
        });
        //头像
        CircleImageView mImg = holder.getView(R.id.img_head);
        // The same default drawable is used while loading and on failure.
        GlideProvider.loadImg(mDrawableRequest, mImg, item.getLicense(), R.drawable.defaut_img, R.drawable.defaut_img);
        TextView mTvUsername = holder.getView(R.id.tv_username);
        mTvUsername.setText(item.getUsername());
        TextView mTvDesc = holder.getView(R.id.tv_content);
        // toString is called on the description, so a null description throws here.
        mTvDesc.setText(Html.fromHtml(item.getDesc().toString()));
        //星标
        RatingBar mRatingQuality = holder.getView(R.id.ratingrar_quality);
        mRatingQuality.setRating(item.getQuality());

        RatingBar mRatingSpeed = holder.getView(R.id.ratingrar_speed);
        mRatingSpeed.setRating(item.getDeliveryspeed());
    }
}
