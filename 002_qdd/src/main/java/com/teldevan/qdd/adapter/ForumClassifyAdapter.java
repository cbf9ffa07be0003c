/*
 * Renders forum sections as rows that show a name and a theme count. Each row gets an icon chosen
 * by its position, and the final row also shows a divider and an extra icon. The constructor keeps
 * the list reference it was given so that convert can compare the row position with the list size.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;

import java.util.List;

public class ForumClassifyAdapter extends BaseQuickAdapter<ForumClassifyData.Simple> {

    private List<ForumClassifyData.Simple> lists;

    public ForumClassifyAdapter(Context context, int layoutResId, List<ForumClassifyData.Simple> data) {
        super(context, layoutResId, data);

        // The stored reference is read on every bind, so the last-row test uses the list's size at
        // the time of binding.
        lists = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, ForumClassifyData.Simple item, int position) {
        View mViewline = holder.getView(R.id.line);
        ImageView mImg = holder.getView(R.id.icon);
        ImageView forumIcon = holder.getView(R.id.forum_icon);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvNum = holder.getView(R.id.tv_num);

        mTvType.setText(item.getName());
        mTvNum.setText(item.getTotal_theme());

        // Only the last row shows the divider and extra icon. With seven sections, position 6
        // satisfies 7 - 1 == 6, while positions 0 to 5 hide both.
        if (lists.size() - 1 == position) {
            mViewline.setVisibility(View.VISIBLE);
            mImg.setVisibility(View.VISIBLE);
        } else {
            mViewline.setVisibility(View.GONE);
            mImg.setVisibility(View.GONE);
        }

        // Icons follow the row position, not the item data, so the section order in the list must
        // match this mapping. Positions above 6 do not change the icon.
        switch (position) {
            case 0:  // 新手求助
                forumIcon.setImageResource(R.drawable.new_hand_help);
                break;
            case 1:  // 投资交流
                forumIcon.setImageResource(R.drawable.investment_exchange);
                break;
            case 2:  // 问答
                forumIcon.setImageResource(R.drawable.answer_and_quetion);
                break;
            case 3:  // 行业资讯
                forumIcon.setImageResource(R.drawable.industry_information);
                break;
            case 4:  // 群聊灌水
                forumIcon.setImageResource(R.drawable.chatting_irrigation);
                break;
            case 5:  // 建议 意见
                forumIcon.setImageResource(R.drawable.advice_admonition);
                break;
            case 6:  // 投资区
                forumIcon.setImageResource(R.drawable.investment_zone);
                break;
        }
    }
}
