/*
 * Binds ShopClassifyBean categories to text cells of fixed width, each marked selected when its
 * item's press flag is set. The constructor builds one layout object from the screen width, and
 * convert applies that same object to every cell it binds.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.ShopClassifyBean;

import java.util.List;

public class FiltrateAdapter extends BaseQuickAdapter<ShopClassifyBean> {
    private RelativeLayout.LayoutParams layoutParams;

    public FiltrateAdapter(Context context, int layoutResId, List<ShopClassifyBean> data) {
        super(context, layoutResId, data);

        int screenWidth = MyApplication.getScreenWidth();
        // Each cell is a fifth of the screen width, so five fit per row. On a 1080 px screen that
        // is 1080 / 5 = 216 px, and integer division drops any remainder.
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopClassifyBean item, int position) {

        TextView mTvType = holder.getView(R.id.tv_type);
        mTvType.setText(item.getCategory_name());

        mTvType.setLayoutParams(layoutParams);

        // Both branches set selection, so a cell always shows the current item's press flag.
        if (item.isPress()) {
            mTvType.setSelected(true);
        } else {
            mTvType.setSelected(false);
        }
    }
}
