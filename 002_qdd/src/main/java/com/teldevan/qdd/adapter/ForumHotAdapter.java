/*
 * Shows a hot-posts list in which each ForumBean is either a notice or a normal post, chosen by
 * getQ_type. A notice shows a fixed notice avatar and a view count with an eye icon. A post shows
 * the author avatar, reply count, category and optional badges. Both kinds then share the title
 * and time. Each branch sets every view the two kinds toggle, so the result does not depend on how
 * the views were bound before.
 */
package com.teldevan.qdd.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ForumBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ForumHotAdapter extends BaseQuickAdapter<ForumBean> {
    private Activity context;

    public ForumHotAdapter(Activity context, int layoutResId, List<ForumBean> data) {
        super(context, layoutResId, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ForumBean item, int position) {
        TextView mTvTitle = holder.getView(R.id.tv_title);
        TextView mTvPostNum = holder.getView(R.id.tv_post_num);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvTime = holder.getView(R.id.tv_time);

        ImageView mImgIcon = holder.getView(R.id.icon);
        ImageView mImgEye = holder.getView(R.id.icon_eye);
        ImageView mImgWei = holder.getView(R.id.icon_wei);
        ImageView mImgTop = holder.getView(R.id.icon_top);
        TextView mTvNoticeNum = holder.getView(R.id.tv_notice_num);
        CircleImageView mImgHeadView = holder.getView(R.id.img_head);

        // Only "1" marks a notice; any other q_type falls through to the post layout.
        if (item.getQ_type().equals("1")) {
            // 通知
            GlideProvider.loadImgResource(context, mImgHeadView, R.drawable.forum_notice, R.drawable.defaut_img, R.drawable.defaut_img);

            // A notice hides the reply count, the category, the icon and both badges, then shows
            // the view counter with the eye icon.
            mTvPostNum.setVisibility(View.GONE);
            mTvType.setVisibility(View.GONE);
            mImgIcon.setVisibility(View.GONE);
            mImgWei.setVisibility(View.GONE);
            mImgTop.setVisibility(View.GONE);

            mImgEye.setVisibility(View.VISIBLE);
            mTvNoticeNum.setVisibility(View.VISIBLE);
            mTvNoticeNum.setText(item.getV_num());


        } else {

            // The post branch hides the notice counter and eye icon, because those views are only
            // for notices.
            mTvPostNum.setVisibility(View.VISIBLE);
            mTvType.setVisibility(View.VISIBLE);
            mImgIcon.setVisibility(View.VISIBLE);
            mImgEye.setVisibility(View.GONE);
            mTvNoticeNum.setVisibility(View.GONE);

            // The reply label is the count plus a fixed suffix, so 8 becomes "8 条回复".
            mTvPostNum.setText(item.getA_num() + " 条回复");
            mTvType.setText(item.getCategory());

            // The avatar URL comes from getLicense(), with the default drawable as both
            // placeholder and error image.
            GlideProvider.loadImgByDontAnimate(context, mImgHeadView, item.getLicense(), R.drawable.defaut_img, R.drawable.defaut_img);


            // Badges are evaluated here only for posts; the notice branch already hid both.
            if (item.getIs_touweihui().equals("1")) {
                mImgWei.setVisibility(View.VISIBLE);
            } else {
                mImgWei.setVisibility(View.GONE);
            }

            if (item.getIs_top().equals("1")) {
                mImgTop.setVisibility(View.VISIBLE);
            } else {
                mImgTop.setVisibility(View.GONE);
            }

        }

        // These are set after the branch because both kinds show a title and a time.
        mTvTitle.setText(item.getTitle());
        mTvTime.setText(item.getAtime());
    }
}
