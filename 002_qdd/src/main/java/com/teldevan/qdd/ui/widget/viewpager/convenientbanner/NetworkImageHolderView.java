/*
 * Banner page holder that shows a BannerBean's image in a stretched ImageView loaded through
 * GlideProvider. createView stores the view and the request builder in fields and UpdateUI reuses
 * them, so createView must run first on the same instance.
 */
package com.teldevan.qdd.ui.widget.viewpager.convenientbanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.BannerBean;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.holder.Holder;

public class NetworkImageHolderView implements Holder<BannerBean> {
    private ImageView      imageView;
    private Context        context;
    private DrawableRequestBuilder<String> mRequest;

    @Override
    public View createView(Context context) {
        this.context = context;
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        mRequest = GlideProvider.init((Activity) context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        GlideProvider.loadImg(mRequest,imageView,data.getImage(),R.drawable.img_place_long,R.drawable.img_error_long);
    }
}
