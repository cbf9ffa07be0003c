/*
 * Pages through a list of image URLs, inflating one zoomable PhotoView page per position. Each
 * image loads through GlideProvider with the long placeholder and error drawables. The page's root
 * view serves as the key object the pager tracks: it is added on instantiate and removed on
 * destroy.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.ui.widget.photoview.PhotoView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<String> lists;
    private LayoutInflater inflater;
    private DrawableRequestBuilder mDrawableRequest;


    public ImagePagerAdapter(Context context, DrawableRequestBuilder mDrawableRequest, ArrayList<String> lists) {
        this.lists = lists;
        this.inflater = LayoutInflater.from(context);
        this.mDrawableRequest = mDrawableRequest;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgUrl = lists.get(position);
        // Inflated without a parent, then added to the container below.
        View view = inflater.inflate(R.layout.item_pager_image, null);
        PhotoView mPhotoView = (PhotoView) view.findViewById(R.id.image);
        GlideProvider.loadImg(mDrawableRequest, mPhotoView, imgUrl, R.drawable.img_place_long, R.drawable.img_error_long);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
