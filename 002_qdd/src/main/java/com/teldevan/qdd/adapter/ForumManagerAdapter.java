/*
 * Lists a user's forum entries in one of three modes chosen by the flag given to the constructor.
 * "faq" adds a reply count and icon. "answer" shows only the title, status and time.
 * "answer_manage" adds the reply text and author, and greys out entries whose status is "0". The
 * flag is fixed for the adapter's lifetime, so one instance serves a single mode.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.ForumManagerBean;

import java.util.List;

public class ForumManagerAdapter extends BaseQuickAdapter<ForumManagerBean> {
    private String flag;

    public ForumManagerAdapter(Context context, String flag, int layoutResId, List<ForumManagerBean> data) {
        super(context, layoutResId, data);
        // The flag must match one of the case labels in convert; any other value leaves the count,
        // the icon and the reply block in whatever visibility they already had.
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder holder, ForumManagerBean item, int position) {
        TextView mTvTitle = holder.getView(R.id.tv_title);
        TextView mTvStatus = holder.getView(R.id.tv_status);

        TextView mTvNum = holder.getView(R.id.tv_num);
        TextView mTvTime = holder.getView(R.id.tv_time);

        TextView mTvContent = holder.getView(R.id.tv_content);
        TextView mTvUsername = holder.getView(R.id.tv_username);

        ImageView mImgIcon = holder.getView(R.id.icon);
        RelativeLayout mRelative = holder.getView(R.id.relative);

        mTvTitle.setText(item.getTitle());
        mTvStatus.setText(item.getExamine());
        mTvTime.setText(item.getAtime());

        switch (flag) {
            case "faq":
                mTvNum.setVisibility(View.VISIBLE);
                mImgIcon.setVisibility(View.VISIBLE);
                mTvNum.setText(item.getA_num());

                // The reply block is hidden here and in "answer"; only "answer_manage" fills and
                // shows it.
                mRelative.setVisibility(View.GONE);
                break;

            case "answer":
                mTvNum.setVisibility(View.GONE);
                mImgIcon.setVisibility(View.GONE);

                mRelative.setVisibility(View.GONE);
                break;

            case "answer_manage":
                mTvNum.setVisibility(View.GONE);
                mImgIcon.setVisibility(View.GONE);

                mRelative.setVisibility(View.VISIBLE);
                mTvContent.setText(item.getContent());
                // The username is followed by a fixed suffix, so "A" becomes "A 回复".
                mTvUsername.setText(item.getUsername() + " 回复");

                // Status "0" greys all five text views with 0xffcccccc. Any other status restores
                // the dark title and grey detail colours, so a row greyed in an earlier binding
                // does not stay grey.
                if (item.getStatus().equals("0")) {
                    mTvTitle.setTextColor(0xffcccccc);
                    mTvStatus.setTextColor(0xffcccccc);
                    mTvContent.setTextColor(0xffcccccc);
                    mTvUsername.setTextColor(0xffcccccc);
                    mTvTime.setTextColor(0xffcccccc);
                } else {
                    mTvTitle.setTextColor(0xff252525);
                    mTvStatus.setTextColor(0xff7f7f7f);
                    mTvContent.setTextColor(0xff7f7f7f);
                    mTvUsername.setTextColor(0xff999999);
                    mTvTime.setTextColor(0xff999999);
                }
                break;
        }
    }
}
