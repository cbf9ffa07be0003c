/*
 * Fills each row of a horizontal list from a ShopImgBean. It inflates item_shop_horizontal only
 * when no view is recycled, sets the name and the points text, and loads the logo through the
 * caller's Glide request, using the placeholder and error drawables.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.ShopImgBean;

import java.util.List;

/**
 * The hot goods in the shop tab's horizontal header: picture, name and points, as in the discover
 * tab's goods row.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ShopImgBean> mData;
    /**
     * One request builder is shared by every row and is supplied by the caller.
     */
    private final DrawableRequestBuilder mDrawableRequest;

    public HorizontalListViewAdapter(Context context, List<ShopImgBean> data, DrawableRequestBuilder drawableRequest) {
        // The list is kept by reference, so changes the caller makes to it show up on the next
        // layout pass.
        mContext = context;
        mData = data;
        mDrawableRequest = drawableRequest;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no view holder, so the three views are looked up again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_horizontal, parent, false);
        }
        ShopImgBean item = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_integral)).setText(item.getIntegral() + "积分");
        GlideProvider.loadImg(mDrawableRequest, (ImageView) convertView.findViewById(R.id.img), item.getLogo(),
                R.drawable.img_place, R.drawable.img_error);
        return convertView;
    }
}
