/*
 * Static helpers around Glide image loading. Callers first get a DrawableRequestBuilder<String>
 * from init with an Activity or Fragment, which ties the requests to that lifecycle, caches the
 * transformed result on disk, cross-fades and fits center. They then pass that builder to a
 * loadImg variant together with the URL, optional placeholder and error resources and the target
 * ImageView. The loadImgByDontAnimate and loadImgResource overloads skip the builder and start a
 * fresh request from the Activity or Fragment.
 */
package com.teldevan.qdd.network.imageload;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teldevan.qdd.util.LogUtil;

import java.io.File;

public final class GlideProvider {

    private static RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {

        @Override
        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
            if (e != null) {
                LogUtil.d(e.getMessage());
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable o, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
            LogUtil.d("onResourceReady");
            return false;
        }
    };

    /**
     * RESULT caches the decoded and transformed image rather than the source, so the same URL
     * requested at another target size misses that cache entry.
     */
    public static DrawableRequestBuilder<String> init(Activity activity) {
        return Glide.with(activity)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .fitCenter();
    }

    public static DrawableRequestBuilder<String> init(Fragment fragment) {
        return Glide.with(fragment)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .fitCenter();
    }

    /**
     * 指定：成功与失败的显示示意图
     */
    public static void loadImg(DrawableRequestBuilder<String> builder, ImageView view, String url, int placeRec, int errorRec) {
        // Glide builder setters change the builder itself, so a placeholder and error set here
        // stay on it if the same builder is reused for another image.
        builder.placeholder(placeRec)
                .error(errorRec).load(url).into(view);
    }

    public static void loadImgNotAnimate(DrawableRequestBuilder<String> builder, ImageView view, String url, int placeRec, int errorRec) {
        // dontAnimate turns off, on this builder, the cross-fade that init set.
        builder.placeholder(placeRec)
                .error(errorRec).dontAnimate().load(url).into(view);
    }

    /**
     * 不设置成功或失败
     */
    public static void loadImg(DrawableRequestBuilder<String> builder, ImageView view, String url) {
        // Applies only what init set, plus anything an earlier call left on the same builder.
        builder.load(url).into(view);
    }

    public static void loadImgByDontAnimate(Activity activity, ImageView view, String url, int placeRec, int errorRec) {
        // A fresh request, so none of init's disk strategy, cross-fade or fitCenter applies here;
        // Glide's defaults are used.
        Glide.with(activity).load(url).dontAnimate().placeholder(placeRec).error(errorRec).into(view);
    }

    public static void loadImgByDontAnimate(Fragment fragment, ImageView view, String url, int placeRec, int errorRec) {
        Glide.with(fragment).load(url).dontAnimate().placeholder(placeRec).error(errorRec).into(view);
    }

    /**
     * Loads a drawable resource.
     */
    public static void loadImgResource(Activity activity, ImageView view, int resId, int placeRec, int errorRec) {
        // Loads an Android resource id instead of a URL string.
        Glide.with(activity).load(resId).dontAnimate().placeholder(placeRec).error(errorRec).into(view);
    }

    public static void loadRoundImg(Context context, DrawableRequestBuilder<String> builder, ImageView view, String url, int placeRec, int errorRec) {
        // Shapes the image with GlideRoundTransform, which is built from the given context.
        builder.placeholder(placeRec).load(url).error(errorRec).transform(new GlideRoundTransform(context)).into(view);
    }

    /**
     * The Uri and File overloads need a builder for that model type, which init does not return,
     * so the caller must build one.
     */
    public static void loadImg(DrawableRequestBuilder<Uri> builder, ImageView view, Uri url, int placeRec, int errorRec) {
        builder.placeholder(placeRec)
                .load(url)
                .error(errorRec)
                .into(view);
    }

    public static void loadImg(DrawableRequestBuilder<File> builder, ImageView view, File url, int placeRec, int errorRec) {
        builder.placeholder(placeRec)
                .load(url)
                .error(errorRec)
                .into(view);
    }

    /**
     * Passes the same arguments straight on to the String loadImg.
     */
    public static void loadImgWithWIfi(DrawableRequestBuilder<String> builder, ImageView view, String url, int placeRec, int errorRec) {
        loadImg(builder, view, url, placeRec, errorRec);
    }

    public static void loadImgWithWIfi(DrawableRequestBuilder<Uri> builder, ImageView view, Uri url, int placeRec, int errorRec) {
        loadImg(builder, view, url, placeRec, errorRec);
    }
}
