/*
 * Plays this guide page's two-stage intro once the host activity exists. onAttach keeps the
 * activity and onViewCreated looks up the four images and two texts. onActivityCreated runs a
 * bouncing scale set on images three and four, and when it ends, nextAnimator fades in the texts
 * and drops images one and two into place.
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

public class GuideFragmentFive extends Fragment implements LazyFragmentPagerAdapter.Laziable {

    private Activity mContext;
    private View mView;
    private ImageView mImageThree,mImageFour,mImageOne,mImageTwo;
    private TextView mTvOne,mTvTwo;

    /**
     * fragment与activity产生关联是 调用
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so hosting this fragment from a non-Activity context
        // throws ClassCastException.
        mContext = (Activity) context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout params on the XML root are not applied.
        mView = inflater.inflate(R.layout.fragment_guide_five, null);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImageThree = (ImageView) mView.findViewById(R.id.image_three);
        mImageFour = (ImageView) mView.findViewById(R.id.image_four);
        mImageOne = (ImageView) mView.findViewById(R.id.image_one);
        mImageTwo = (ImageView) mView.findViewById(R.id.image_two);
        mTvOne = (TextView) mView.findViewById(R.id.text_one);
        mTvTwo = (TextView) mView.findViewById(R.id.text_two);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // scaleX from 0 to -1 grows each image out of nothing while mirroring it horizontally.
        ObjectAnimator objAnimOne = ObjectAnimator.ofFloat(mImageThree, "scaleX", 0, -1);
        ObjectAnimator objAnimTwo = ObjectAnimator.ofFloat(mImageFour, "scaleX", 0, -1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new BounceInterpolator());
        animSet.playTogether(objAnimOne, objAnimTwo);
        animSet.setDuration(600);
        animSet.start();

        // The listener is added just after start(); the end callback still fires about 600 ms
        // later.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                nextAnimator();
            }
        });

    }

    private void nextAnimator(){

        // Each view is made visible at alpha 0 first, so it does not flash at full opacity before
        // its fade begins.
        mTvOne.setVisibility(View.VISIBLE);
        mTvOne.setAlpha(0f);
        mTvTwo.setVisibility(View.VISIBLE);
        mTvTwo.setAlpha(0f);
        ObjectAnimator animTvOne = ObjectAnimator.ofFloat(mTvOne,"alpha",0,1);
        ObjectAnimator animTvTwo = ObjectAnimator.ofFloat(mTvTwo,"alpha",0,1);

        mImageOne.setVisibility(View.VISIBLE);
        mImageOne.setAlpha(0f);
        mImageTwo.setVisibility(View.VISIBLE);
        mImageTwo.setAlpha(0f);
        // translationY from minus the screen height brings the image down from above the screen to
        // its layout position.
        ObjectAnimator animImgOneA = ObjectAnimator.ofFloat(mImageOne,"translationY",-MyApplication.getScreenHeight(),0);
        ObjectAnimator animImgOneB = ObjectAnimator.ofFloat(mImageOne,"alpha",0,1);
        ObjectAnimator animImgTwoA = ObjectAnimator.ofFloat(mImageTwo,"translationY",-MyApplication.getScreenHeight(),0);
        // Image two starts falling 300 ms in and fading 400 ms in; with the 600 ms duration its
        // fade ends around 1000 ms.
        animImgTwoA.setStartDelay(300);
        ObjectAnimator animImgTwoB = ObjectAnimator.ofFloat(mImageTwo,"alpha",0,1);
        animImgTwoB.setStartDelay(400);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(600);
        // A tension of 0.3 gives only a slight overshoot past the final position.
        animSet.setInterpolator(new OvershootInterpolator(0.3f));
        animSet.playTogether(animTvOne,animTvTwo,animImgOneA,animImgOneB,animImgTwoA,animImgTwoB);
        animSet.start();
    }
}
