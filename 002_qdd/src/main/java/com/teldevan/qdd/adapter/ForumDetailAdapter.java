/*
 * Binds one reply floor of a forum thread for each ForumDetailBean: author details, floor label,
 * body, an optional quoted reply, badges and a nested image grid. Tapping the reply area posts the
 * item on the default EventBus, and tapping an image opens ImagePageActivity with the post's full
 * image list. The body and the quote are converted from HTML into styled text before display. The
 * DrawableRequestBuilder handed in by the caller is passed on to each nested ForumImgAdapter.
 */
package com.teldevan.qdd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ForumDetailBean;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForumDetailAdapter extends BaseQuickAdapter<ForumDetailBean> {
    /**
     * This image request builder comes from the caller and is passed unchanged to every nested
     * image adapter.
     */
    private DrawableRequestBuilder mDrawableRequest;
    private Activity context;

    public ForumDetailAdapter(Context context, int itemResourceId, List<ForumDetailBean> lists, DrawableRequestBuilder mDrawableRequest) {
        super(context, itemResourceId, lists);

        // Callers must pass an Activity; the cast throws ClassCastException otherwise.
        // startActivity below relies on this field.
        this.context = (Activity) context;
        this.mDrawableRequest = mDrawableRequest;
    }

    @Override
    protected void convert(BaseViewHolder holder, ForumDetailBean item, int position) {

        CircleImageView mImgHead = holder.getView(R.id.img_head);
        TextView mTvUsername = holder.getView(R.id.tv_username);
        TextView mTvArea = holder.getView(R.id.tv_area);
        TextView mTvFloor = holder.getView(R.id.tv_floor);
        TextView mTvIntegral = holder.getView(R.id.tv_integral);
        TextView mTvPost = holder.getView(R.id.tv_post);
        TextView mTvAnswer = holder.getView(R.id.tv_answer);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvContent = holder.getView(R.id.tv_content);
        TextView mTvReferContent = holder.getView(R.id.tv_refer_content);
        LinearLayout mLinearContent = holder.getView(R.id.ll_refer_content);
        LinearLayout mLinearWei = holder.getView(R.id.linear_wei);
        TextView mTvPosition = holder.getView(R.id.tv_position);

        ImageView mImgMedalActivity = holder.getView(R.id.img_medal_activity);
        ImageView mImgMedalTwoyears = holder.getView(R.id.img_medal_twoyears);

        LinearLayout mLinearReply = holder.getView(R.id.linear_reply);

        // A new listener is attached on every bind, so it captures the item of the current binding
        // rather than one from an earlier binding.
        mLinearReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers for ForumDetailBean receive the whole item of the tapped floor.
                EventBus.getDefault().post(item);
            }
        });

        GlideProvider.loadImgByDontAnimate(context, mImgHead, item.getLicense(), R.drawable.defaut_img, R.drawable.defaut_img);
        mTvUsername.setText(item.getMember_name());
        mTvArea.setText(item.getMobile_location());
        mTvIntegral.setText(item.getIntegral());
        mTvPost.setText("主题 " + item.getQuestion());
        mTvAnswer.setText("回帖 " + item.getAsk());
        mTvTime.setText(item.getAtime());

        // Ranks 1 and 2 get fixed labels. Any other rank is shown as the number plus a floor
        // suffix, so rank 7 becomes "7楼".
        switch (item.getRank()) {
            case 1:
                mTvFloor.setText("沙发");
                break;
            case 2:
                mTvFloor.setText("板凳");
                break;
            default:
                mTvFloor.setText(item.getRank() + "楼");
                break;
        }

        // When the flag is "1", the text from getFaq_notsaymsg replaces the body, shown in light
        // grey, and the quote block is hidden.
        if (item.getFaq_notsay().equals("1")) {
            mLinearContent.setVisibility(View.GONE);
            mTvContent.setText(item.getFaq_notsaymsg());
            mTvContent.setTextColor(0xffcccccc);

        } else {
            // Content made of a prefix, a full-width colon and the text loses its prefix. For
            // example, "回复 A：hi：there" splits into ["回复 A", "hi", "there"], and joining from index
            // 1 gives "hithere", so any later colons are dropped as well.
            if (item.getContent().contains("回复") && item.getContent().contains("：")) {
                String[] splitContent = item.getContent().split("：");
                StringBuffer buffer = new StringBuffer();
                for (int i = 1, j = splitContent.length; i < j; i++) {
                    buffer.append(splitContent[i]);
                }
                mTvContent.setText(Html.fromHtml(buffer.toString()));
            } else {
                // Parsed twice: the first pass turns escaped entities into markup, and the second
                // renders it. For example, "&lt;b&gt;x&lt;/b&gt;" becomes bold "x".
                mTvContent.setText(Html.fromHtml(Html.fromHtml(item.getContent()).toString()));
            }

            // The quote block appears only when all three fields are non-empty; if any of them is
            // null or empty, the block is hidden.
            if (!TextUtils.isEmpty(item.getRefer_content())
                    && !TextUtils.isEmpty(item.getRefer_member_name())
                    && !TextUtils.isEmpty(item.getRefer_rank())) {

                mLinearContent.setVisibility(View.VISIBLE);
                // The name and floor form the first line, spaced with non-breaking spaces, and the
                // quoted text follows after the line break.
                Spanned spanned = Html.fromHtml(item.getRefer_member_name() + "&nbsp;&nbsp;&nbsp;发表在&nbsp;&nbsp;&nbsp;"
                        + item.getRefer_rank() + "楼<br>"
                        + item.getRefer_content());

                mTvReferContent.setText(spanned);
            } else {
                mLinearContent.setVisibility(View.GONE);
            }
        }

        // The badge block and its area text appear only when the flag is "1".
        if (item.getIs_touweihui().equals("1")) {
            mLinearWei.setVisibility(View.VISIBLE);
            mTvPosition.setText(item.getTouweihui_area());
        } else {
            mLinearWei.setVisibility(View.GONE);
        }

        if (item.getMedalhonour().equals("1")) {
            mImgMedalActivity.setVisibility(View.VISIBLE);
        } else {
            mImgMedalActivity.setVisibility(View.GONE);
        }

        if (item.getEmedal20().equals("1")) {
            mImgMedalTwoyears.setVisibility(View.VISIBLE);
        } else {
            mImgMedalTwoyears.setVisibility(View.GONE);
        }

        // The nested grid gets a new layout manager and a new adapter on every bind that has
        // images.
        final RecyclerView mRecyclerImg = holder.getView(R.id.recycler_img);

        final ArrayList<String> imgLists = item.getImage();

        final int imgSize = imgLists.size();

        if (imgSize != 0) {
            mRecyclerImg.setVisibility(View.VISIBLE);

            // A single image gets a one-column grid, and ForumImgAdapter then sizes it to
            // wrap_content. Two or more images use three columns, so five images fill two rows (3
            // + 2).
            if (imgSize == 1) {
                mRecyclerImg.setLayoutManager(new GridLayoutManager(mContext, imgSize));
            } else {
                mRecyclerImg.setLayoutManager(new GridLayoutManager(mContext, 3));
            }

            // imgSize is passed so the nested adapter can switch to its single-image sizing.
            ForumImgAdapter adapter = new ForumImgAdapter(context, R.layout.item_forum_img, imgLists, imgSize, mDrawableRequest);
            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Here position is the index of the tapped image within the grid, not the
                    // floor position of the row.
                    Intent intent = new Intent(context, ImagePageActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("title", "帖子图片");
                    bundle.putInt("position", position);
                    // The viewer gets the same list object the grid displays, together with the
                    // tapped index and a fixed title.
                    bundle.putStringArrayList("lists", imgLists);

                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            });
            mRecyclerImg.setAdapter(adapter);
        } else {
            // With no images the grid is set to GONE, so it takes no space.
            mRecyclerImg.setVisibility(View.GONE);
        }
    }
}
