/*
 * Shows message categories, each with a name, an unread dot and an icon chosen by the category's
 * tag.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.MessageCateBean;

import java.util.List;

public class MessageCateAdapter extends BaseQuickAdapter<MessageCateBean> {

    public MessageCateAdapter(Context context, int layoutResId, List<MessageCateBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageCateBean item, int position) {
        ImageView mImgIcon, mImgPoint;
        TextView mTvName;
        mImgIcon = holder.getView(R.id.img_icon);
        mImgPoint = holder.getView(R.id.img_point);
        mTvName = holder.getView(R.id.tv_name);
        mTvName.setText(item.getName());
        // Only the string "1" shows the dot. Visibility is set in both branches so that recycled
        // rows do not keep a stale dot.
        if (item.getHave_unread().equals("1")) {
            mImgPoint.setVisibility(View.VISIBLE);
        } else {
            mImgPoint.setVisibility(View.GONE);
        }
        // Three known tags map to drawables. Any other tag sets no image, so a recycled row keeps
        // its previous icon, and a null tag makes the String switch throw NullPointerException.
        switch (item.getTag()) {
            case "my":
                mImgIcon.setImageResource(R.drawable.message_my);
                break;
            case "act":
                mImgIcon.setImageResource(R.drawable.message_activity);
                break;
            case "public_notice":
                mImgIcon.setImageResource(R.drawable.message_system);
                break;
        }
    }
}
