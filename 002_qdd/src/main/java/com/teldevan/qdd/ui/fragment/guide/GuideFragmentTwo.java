/*
 * Plays the second guide page's entrance animation in two stages. Views are looked up once the
 * view exists, and the first stage starts when the activity is created: image7 drops from half a
 * screen above while image8 flips horizontally, both with a bounce. When that stage ends,
 * setImage1A fades in both texts and drops images 1 to 5 from a full screen height above in a
 * staggered cascade.
 */
package com.teldevan.qdd.ui.fragment.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.util.ViewFinder;

public class GuideFragmentTwo extends Fragment implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Held as an Activity because setImage1A reads the display size through its window manager.
     */
    private Activity mContext;
    private View mView;

    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mImage4;
    private ImageView mImage5;
    private ImageView mImage6;
    private ImageView mImage7;
    private ImageView mImage8;

    private TextView mTvOne;
    private TextView mTvTwo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; mView is the tree that onViewCreated searches.
        mView = inflater.inflate(R.layout.fragment_guide_two, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must finish before onActivityCreated animates the views, and the fragment
        // lifecycle calls onViewCreated first.
        ViewFinder finder = new ViewFinder(mView);
        mImage1 = (ImageView) finder.find(R.id.image1);
        mImage2 = (ImageView) finder.find(R.id.image2);
        mImage3 = (ImageView) finder.find(R.id.image3);
        mImage4 = (ImageView) finder.find(R.id.image4);
        mImage5 = (ImageView) finder.find(R.id.image5);
        mImage7 = (ImageView) finder.find(R.id.image7);
        mImage8 = (ImageView) finder.find(R.id.image8);
        mTvOne = (TextView) finder.find(R.id.text_one);
        mTvTwo = (TextView) finder.find(R.id.text_two);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ObjectAnimator image7A = ObjectAnimator.ofFloat(mImage7, "translationY", -MyApplication.getScreenHeight() / 2, 0);
        // Scaling X from 0 to -1 grows the image from nothing into a horizontally mirrored copy.
        ObjectAnimator image8B = ObjectAnimator.ofFloat(mImage8, "scaleX", 0, -1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new BounceInterpolator());// 弹跳效果
        animSet.playTogether(image7A, image8B);
        // The set's duration overrides each child's, so both animations run 600 ms together.
        animSet.setDuration(600);
        animSet.start();

        // The end callback only comes after the 600 ms run, so attaching the listener after start
        // still chains the second stage.
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage1A();
            }
        });
    }

    private void setImage1A() {
        // Each view is made visible at alpha 0 first, so it does not flash at full opacity before
        // its fade starts.
        mTvOne.setVisibility(View.VISIBLE);
        mTvOne.setAlpha(0);
        mTvTwo.setVisibility(View.VISIBLE);
        mTvTwo.setAlpha(0);

        ObjectAnimator textOne = ObjectAnimator.ofFloat(mTvOne, "alpha", 0, 1);
        ObjectAnimator textTwo = ObjectAnimator.ofFloat(mTvTwo, "alpha", 0, 1);

        mImage2.setVisibility(View.VISIBLE);
        mImage2.setAlpha(0);
        mImage1.setVisibility(View.VISIBLE);
        mImage1.setAlpha(0);
        mImage3.setVisibility(View.VISIBLE);
        mImage3.setAlpha(0);
        mImage4.setVisibility(View.VISIBLE);
        mImage4.setAlpha(0);
        mImage5.setVisibility(View.VISIBLE);
        mImage5.setAlpha(0);

        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The full pixel height is used, so images 1 to 5 start one screen above their place, e.g.
        // 1920 px up on a 1920-pixel-tall display.
        int height = metric.heightPixels;   // 屏幕高度（像素）
        ObjectAnimator image2A = ObjectAnimator.ofFloat(mImage2, "translationY", -height, 0);
        ObjectAnimator image2B = ObjectAnimator.ofFloat(mImage2, "alpha", 0, 1);

        ObjectAnimator image1A = ObjectAnimator.ofFloat(mImage1, "translationY", -height, 0);
        // Drops are staggered by 200 ms per image, and each fade lags its drop by 100 ms (200 ms
        // for image5).
        image1A.setStartDelay(200);
        ObjectAnimator image1B = ObjectAnimator.ofFloat(mImage1, "alpha", 0, 1);
        image1B.setStartDelay(300);

        ObjectAnimator image3A = ObjectAnimator.ofFloat(mImage3, "translationY", -height, 0);
        image3A.setStartDelay(400);
        ObjectAnimator image3B = ObjectAnimator.ofFloat(mImage3, "alpha", 0, 1);
        image3B.setStartDelay(500);

        ObjectAnimator image4A = ObjectAnimator.ofFloat(mImage4, "translationY", -height, 0);
        image4A.setStartDelay(600);
        ObjectAnimator image4B = ObjectAnimator.ofFloat(mImage4, "alpha", 0, 1);
        image4B.setStartDelay(700);

        ObjectAnimator image5A = ObjectAnimator.ofFloat(mImage5, "translationY", -height, 0);
        image5A.setStartDelay(800);
        ObjectAnimator image5B = ObjectAnimator.ofFloat(mImage5, "alpha", 0, 1);
        image5B.setStartDelay(1000);

        AnimatorSet animSet = new AnimatorSet();
        // Each child runs 600 ms after its own delay, so image5's fade, delayed 1000 ms, ends last
        // at 1600 ms; the 0.3 overshoot tension makes each value pass its target slightly and then
        // settle back.
        animSet.setDuration(600);
        animSet.setInterpolator(new OvershootInterpolator(0.3f));
        animSet.playTogether(image2A, image2B, image1A, image1B, image3A, image3B, image4A, image4B, image5A, image5B, textOne, textTwo);
        animSet.start();
    }


}
