/*
 * Fills one forum post row for each ForumCategoryBean. The row has a round avatar loaded through
 * GlideProvider, the title, reply count, time and category text, and two badges toggled by string
 * flags. The constructor keeps the context as an Activity for the image loader, and convert reads
 * only the item it is handed.
 */
package com.teldevan.qdd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ForumCategoryBean;
import com.teldevan.qdd.util.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ForumCategoryAdapter extends BaseQuickAdapter<ForumCategoryBean> {
    private Activity context;

    public ForumCategoryAdapter(Context context, int layoutResId, List<ForumCategoryBean> data) {
        super(context, layoutResId, data);

        // Callers must pass an Activity here, because any other Context type makes this cast throw
        // ClassCastException.
        this.context = (Activity) context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ForumCategoryBean item, int position) {
        CircleImageView mImgHead = holder.getView(R.id.img_head);
        TextView mTvTitle = holder.getView(R.id.tv_title);
        TextView mTvPostNum = holder.getView(R.id.tv_post_num);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvTime = holder.getView(R.id.tv_time);

        ImageView mImgWei = holder.getView(R.id.icon_wei);
        ImageView mImgTop = holder.getView(R.id.icon_top);

        // The same default drawable serves as both placeholder and error image, so a row still
        // shows an avatar when the logo cannot be loaded.
        GlideProvider.loadImgByDontAnimate(context, mImgHead, item.getQuestion_logo(), R.drawable.defaut_img, R.drawable.defaut_img);

        mTvTitle.setText(item.getTitle());
        // The reply count is the item's value followed by a fixed suffix, so 12 becomes "12条回复".
        mTvPostNum.setText(item.getA_num() + "条回复");
        mTvTime.setText(item.getAtime());

        LogUtil.d(" category : " + item.getCategory());

        mTvType.setText(item.getCategory());

        // Only the exact string "1" shows a badge. Any other value hides it with GONE, so it takes
        // no space in the row.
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
}
