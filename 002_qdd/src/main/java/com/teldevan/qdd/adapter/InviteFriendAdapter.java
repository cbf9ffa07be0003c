/*
 * Lists invited friends with an avatar, name, registration date, reward amount and time limit,
 * plus a status text view. Status 0 gives that view a fixed label in blue. Any other status shows
 * the bean's own description in gray. Taps on the status view go, with the bean and its position,
 * to the listener set through setOnInviteRewardInter, if there is one.
 */
package com.teldevan.qdd.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.InviteFriendBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * <des>邀请好友列表的adapter</des>
 */

public class InviteFriendAdapter extends BaseQuickAdapter<InviteFriendBean> {
    private DrawableRequestBuilder<String> mDrawbleRequest;
    private Activity context;

    public InviteFriendAdapter(Activity context, int layoutResId, List<InviteFriendBean> data, DrawableRequestBuilder<String> drawableRequestBuilder) {
        super(context, layoutResId, data);
        this.mDrawbleRequest = drawableRequestBuilder;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InviteFriendBean item, final int position) {
        CircleImageView mImgHead = holder.getView(R.id.img_head);
        TextView mTvUsername = holder.getView(R.id.tv_username);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvMoney = holder.getView(R.id.tv_money);
        TextView mTvLimitTime = holder.getView(R.id.tv_limit_time);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        mTvUsername.setText(item.getByqr_name());
        mTvTime.setText(item.getByqr_reg_date());
        // A 元 suffix is appended to whatever getMoney returns.
        mTvMoney.setText(item.getMoney() + "元");
        mTvLimitTime.setText(item.getCan_get_time());
        // The avatar loads through GlideProvider with the Activity as context, and the same
        // default drawable is passed for both drawable arguments.
        GlideProvider.loadImgByDontAnimate(context, mImgHead, item.getByqr_logo(), R.drawable.defaut_img, R.drawable.defaut_img);
        // Text, colour and the clickable flag are set in both branches, so recycled rows drop the
        // previous item's state.
        switch (item.getCmw_status()) {
            case 0:
                mTvStatus.setClickable(true);
                mTvStatus.setText("立即领取");
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                break;
            default:
                mTvStatus.setClickable(false);
                mTvStatus.setText(item.getCmw_status_des());
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                break;
        }
        // The listener is attached on every bind, whatever the status.
        mTvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInviteRewardInter != null) {
                    onInviteRewardInter.onInvite(item, position);
                }
            }
        });
    }

    /**
     * When this is null, taps on the status view do nothing.
     */
    public OnInviteRewardInter onInviteRewardInter;

    public void setOnInviteRewardInter(OnInviteRewardInter onInviteRewardInter) {
        this.onInviteRewardInter = onInviteRewardInter;
    }

    public interface OnInviteRewardInter {
        void onInvite(InviteFriendBean bean, int position);
    }
}
