/*
 * Plays a three-stage intro animation on a guide page once the hosting activity is created.
 * onViewCreated looks up the views so that onActivityCreated can start the first stage. Each
 * stage's end listener starts the next, so the stages run in the order onActivityCreated,
 * setImage2A, setImage3A. Within a stage, views are made visible at zero alpha, then faded in and
 * either slid up or spun with one AnimatorSet. Per-child start delays give the views a staggered
 * entry.
 */
package com.teldevan.qdd.ui.fragment.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.util.ViewFinder;

public class GuideFragmentThree extends Fragment implements LazyFragmentPagerAdapter.Laziable{

    private ImageView image3_1;
    private ImageView image3_2;
    private ImageView image3_3;
    private ImageView image3_4;
    private ImageView image3_5;
    private ImageView image3_6;
    private ImageView image3_7;
    private ImageView image3_8;
    private ImageView image3_9;
    private ImageView image3_10;
    private ImageView image3_11;
    private ImageView image3_12;
    private ImageView image3_13;
    private ImageView image31;
    private TextView mTvOne;
    private TextView mTvTwo;
    private View mView;

    @Override
    public void onAttach(Context context) {
        // Only forwards to the superclass; no context is stored here.
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view to its
        // container.
        mView = inflater.inflate(R.layout.fragment_guide_three,null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups search mView, the layout returned by onCreateView, and must finish here because
        // onActivityCreated reads these fields next; image31 is a separate view from image3_1 and
        // is animated alongside it.
        ViewFinder finder = new ViewFinder(mView);
        image3_1 = (ImageView) finder.find(R.id.image3_1);
        image31 = (ImageView) finder.find(R.id.image31);
        image3_2 = (ImageView) finder.find(R.id.image3_2);
        image3_3 = (ImageView) finder.find(R.id.image3_3);
        image3_4 = (ImageView) finder.find(R.id.image3_4);
        image3_5 = (ImageView) finder.find(R.id.image3_5);
        image3_6 = (ImageView) finder.find(R.id.image3_6);
        image3_7 = (ImageView) finder.find(R.id.image3_7);
        image3_8 = (ImageView) finder.find(R.id.image3_8);
        image3_9 = (ImageView) finder.find(R.id.image3_9);
        image3_10 = (ImageView) finder.find(R.id.image3_10);
        image3_11 = (ImageView) finder.find(R.id.image3_11);
        image3_12 = (ImageView) finder.find(R.id.image3_12);
        image3_13 = (ImageView) finder.find(R.id.image3_13);
        mTvOne = (TextView) finder.find(R.id.text_one);
        mTvTwo = (TextView) finder.find(R.id.text_two);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stage one widens image3_1 and image31 from zero to a scaleX of -1, so both end up
        // mirrored left to right; BounceInterpolator makes the 600 ms growth bounce at the end.
        ObjectAnimator image1A = ObjectAnimator.ofFloat(image3_1, "scaleX", 0, -1);
        ObjectAnimator image1B = ObjectAnimator.ofFloat(image31, "scaleX", 0, -1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new BounceInterpolator());
        animSet.playTogether(image1A,image1B);
        animSet.setDuration(600);
        animSet.start();
        // When the set ends, stage two starts; a cancel also reports onAnimationEnd, so it would
        // advance as well.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage2A();
            }
        });
    }

    private void setImage2A() {
        // Stage two fades in the texts while image3_2 to image3_9 each fade in and rise 300 px
        // into place; alpha is set to 0 on the already VISIBLE views so that delayed ones stay
        // hidden during their wait.
        mTvOne.setVisibility(View.VISIBLE);
        mTvOne.setAlpha(0f);
        mTvTwo.setVisibility(View.VISIBLE);
        mTvTwo.setAlpha(0f);
        ObjectAnimator textOne = ObjectAnimator.ofFloat(mTvOne, "alpha",0,1);
        ObjectAnimator textTwo = ObjectAnimator.ofFloat(mTvTwo, "alpha",0,1);
        image3_2.setVisibility(View.VISIBLE);
        image3_2.setAlpha(0f);
        image3_3.setVisibility(View.VISIBLE);
        image3_3.setAlpha(0f);
        image3_4.setVisibility(View.VISIBLE);
        image3_4.setAlpha(0f);
        image3_5.setVisibility(View.VISIBLE);
        image3_5.setAlpha(0f);
        image3_6.setVisibility(View.VISIBLE);
        image3_6.setAlpha(0f);
        image3_7.setVisibility(View.VISIBLE);
        image3_7.setAlpha(0f);
        image3_8.setVisibility(View.VISIBLE);
        image3_8.setAlpha(0f);
        image3_9.setVisibility(View.VISIBLE);
        image3_9.setAlpha(0f);

        ObjectAnimator image2B = ObjectAnimator.ofFloat(image3_2, "alpha",0,1);
        ObjectAnimator image2A = ObjectAnimator.ofFloat(image3_2, "translationY",300,0);
        ObjectAnimator image3B = ObjectAnimator.ofFloat(image3_3, "alpha",0,1);
        // image3_3 waits 200 ms and each later image waits 100 ms more, up to 800 ms for image3_9;
        // image3_2 and both texts start at once.
        image3B.setStartDelay(200);
        ObjectAnimator image3A = ObjectAnimator.ofFloat(image3_3, "translationY",300,0);
        image3A.setStartDelay(200);
        ObjectAnimator image4B = ObjectAnimator.ofFloat(image3_4, "alpha",0,1);
        image4B.setStartDelay(300);
        ObjectAnimator image4A = ObjectAnimator.ofFloat(image3_4, "translationY",300,0);
        image4A.setStartDelay(300);
        ObjectAnimator image5B = ObjectAnimator.ofFloat(image3_5, "alpha",0,1);
        image5B.setStartDelay(400);
        ObjectAnimator image5A = ObjectAnimator.ofFloat(image3_5, "translationY",300,0);
        image5A.setStartDelay(400);
        ObjectAnimator image6B = ObjectAnimator.ofFloat(image3_6, "alpha",0,1);
        image6B.setStartDelay(500);
        ObjectAnimator image6A = ObjectAnimator.ofFloat(image3_6, "translationY",300,0);
        image6A.setStartDelay(500);
        ObjectAnimator image7B = ObjectAnimator.ofFloat(image3_7, "alpha",0,1);
        image7B.setStartDelay(600);
        ObjectAnimator image7A = ObjectAnimator.ofFloat(image3_7, "translationY",300,0);
        image7A.setStartDelay(600);
        ObjectAnimator image8B = ObjectAnimator.ofFloat(image3_8, "alpha",0,1);
        image8B.setStartDelay(700);
        ObjectAnimator image8A = ObjectAnimator.ofFloat(image3_8, "translationY",300,0);
        image8A.setStartDelay(700);
        ObjectAnimator image9B = ObjectAnimator.ofFloat(image3_9, "alpha",0,1);
        image9B.setStartDelay(800);
        ObjectAnimator image9A = ObjectAnimator.ofFloat(image3_9, "translationY",300,0);
        image9A.setStartDelay(800);

        AnimatorSet animSet = new AnimatorSet();
        // The 600 ms duration applies to each child while the delays are kept, so the set ends at
        // 800 + 600 = 1400 ms; OvershootInterpolator carries each image slightly above its layout
        // position before it settles back at 0.
        animSet.setDuration(600);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(image2A, image2B,
                image3B, image3A,
                image4B, image4A,
                image5B, image5A,
                image6B, image6A,
                image7B, image7A,
                image8B, image8A,
                image9B, image9A,
                textOne, textTwo);
        animSet.start();
        // The last stage starts only after every delayed child of this set has finished.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage3A();
            }
        });
    }

    private void setImage3A() {
        // Final stage: image3_10 to image3_13 fade in while each spins one full turn, alternating
        // counter-clockwise and clockwise; image3_10 starts at once and the others at 200, 300 and
        // 400 ms.
        image3_10.setVisibility(View.VISIBLE);
        image3_10.setAlpha(0f);
        image3_11.setVisibility(View.VISIBLE);
        image3_11.setAlpha(0f);
        image3_12.setVisibility(View.VISIBLE);
        image3_12.setAlpha(0f);
        image3_13.setVisibility(View.VISIBLE);
        image3_13.setAlpha(0f);
        ObjectAnimator image10B = ObjectAnimator.ofFloat(image3_10, "alpha", 0, 1);
        ObjectAnimator image10A = ObjectAnimator.ofFloat(image3_10, "rotation", 0, -360);
        ObjectAnimator image11B = ObjectAnimator.ofFloat(image3_11, "alpha", 0, 1);
        image11B.setStartDelay(200);
        ObjectAnimator image11A = ObjectAnimator.ofFloat(image3_11, "rotation", 0, 360);
        image11A.setStartDelay(200);
        ObjectAnimator image12B = ObjectAnimator.ofFloat(image3_12, "alpha", 0, 1);
        image12B.setStartDelay(300);
        ObjectAnimator image12A = ObjectAnimator.ofFloat(image3_12, "rotation", 0, -360);
        image12A.setStartDelay(300);
        ObjectAnimator image13B = ObjectAnimator.ofFloat(image3_13, "alpha", 0, 1);
        image13B.setStartDelay(400);
        ObjectAnimator image13A = ObjectAnimator.ofFloat(image3_13, "rotation", 0, 360);
        image13A.setStartDelay(400);

        AnimatorSet animSet = new AnimatorSet();
        // No interpolator is set, so the default accelerate-decelerate curve applies; the set
        // lasts 400 + 600 = 1000 ms and nothing is chained after it.
        animSet.setDuration(600);
        animSet.playTogether(image10B, image10A,
                image11B, image11A,
                image12B, image12A,
                image13B, image13A);
        animSet.start();
    }
}
