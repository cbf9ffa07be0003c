/*
 * Plays a four-stage intro animation on a guide page once the hosting activity is created. The
 * views are looked up in onViewCreated so that onActivityCreated can animate them. Each stage
 * attaches an end listener that starts the next, so the stages run in the order onActivityCreated,
 * setImage3A, setImage8A, setImage8B. Every stage first makes its views visible at zero alpha,
 * then fades, scales, slides or spins them in with one AnimatorSet. The set's duration applies to
 * each child, and per-child start delays stagger them.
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
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.ViewFinder;

public class GuideFragmentOne extends Fragment implements LazyFragmentPagerAdapter.Laziable{

    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mImage4;
    private View mView;
    /**
     * Hosting activity, cast from the context passed to onAttach; a context that is not an
     * Activity makes that cast throw ClassCastException.
     */
    private Activity mContext;
    private ImageView mImage5;
    private ImageView mImage6;
    private ImageView mImage7;
    private ImageView mImage8;
    private ImageView mImage10;
    private ImageView mImage11;
    private TextView mTvOne;
    private TextView mTvTwo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so nothing is attached here; the fragment framework attaches
        // the returned view to its container itself.
        mView = inflater.inflate(R.layout.fragment_guide_one,null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mView is the same view onCreateView returned, so every lookup searches the inflated
        // fragment_guide_one layout; the fields must be filled here because onActivityCreated
        // reads them right afterwards.
        ViewFinder finder = new ViewFinder(mView);
        mImage1 = (ImageView) finder.find(R.id.image1);
        mImage2 = (ImageView) finder.find(R.id.image2);
        mImage3 = (ImageView) finder.find(R.id.image3);
        mImage4 = (ImageView) finder.find(R.id.image4);
        mImage5 = (ImageView) finder.find(R.id.image5);
        mImage6 = (ImageView) finder.find(R.id.image6);
        mImage7 = (ImageView) finder.find(R.id.image7);
        mImage8 = (ImageView) finder.find(R.id.image8);
        mImage10 = (ImageView) finder.find(R.id.image10);
        mImage11 = (ImageView) finder.find(R.id.image11);
        mTvOne = (TextView) finder.find(R.id.text_one);
        mTvTwo = (TextView) finder.find(R.id.text_two);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stage one: image1 drops from three fifths of the screen height above its place to its
        // layout position (for a 1920 px screen it starts at -1152), while image2 widens from zero
        // to full width.
        ObjectAnimator image1A = ObjectAnimator.ofFloat(mImage1, "translationY", -(MyApplication.getScreenHeight()* 3/5), 0);
        ObjectAnimator image2B = ObjectAnimator.ofFloat(mImage2, "scaleX", 0, 1);
        AnimatorSet animSet = new AnimatorSet();
        // BounceInterpolator makes both motions bounce at the end of the 600 ms run.
        animSet.setInterpolator(new BounceInterpolator());
        animSet.playTogether(image2B,image1A);
        animSet.setDuration(600);
        animSet.start();
        // When this set ends, stage two starts; cancelling the set also reports onAnimationEnd, so
        // a cancel would still advance to the next stage.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage3A();
            }
        });
    }

    private void setImage3A() {
        // Stage two fades in both texts and pops in image3 to image7 by scaling from zero; each
        // view is set visible but at alpha 0 first so those with start delays stay hidden while
        // they wait.
        ObjectAnimator textOne = ObjectAnimator.ofFloat(mTvOne, "alpha",0,1);
        ObjectAnimator textTwo = ObjectAnimator.ofFloat(mTvTwo, "alpha",0,1);
        mTvOne.setVisibility(View.VISIBLE);
        mTvOne.setAlpha(0f);
        mTvTwo.setVisibility(View.VISIBLE);
        mTvTwo.setAlpha(0f);
        mImage3.setVisibility(View.VISIBLE);
        mImage3.setAlpha(0f);
        mImage4.setVisibility(View.VISIBLE);
        mImage4.setAlpha(0f);
        mImage5.setVisibility(View.VISIBLE);
        mImage5.setAlpha(0f);
        mImage6.setVisibility(View.VISIBLE);
        mImage6.setAlpha(0f);
        mImage7.setVisibility(View.VISIBLE);
        mImage7.setAlpha(0f);
        ObjectAnimator image3x = ObjectAnimator.ofFloat(mImage3, "alpha",0,1);
        ObjectAnimator image3C = ObjectAnimator.ofFloat(mImage3, "scaleX",0,1);
        ObjectAnimator image3D = ObjectAnimator.ofFloat(mImage3, "scaleY",0,1);
        ObjectAnimator image4x = ObjectAnimator.ofFloat(mImage4, "alpha",0,1);
        // Start delays of 150, 200, 250 and 300 ms for image4 to image7 stagger the icons after
        // image3 and the texts, which begin at once.
        image4x.setStartDelay(150);
        ObjectAnimator image4A = ObjectAnimator.ofFloat(mImage4, "scaleX",0,1);
        image4A.setStartDelay(150);
        ObjectAnimator image4B = ObjectAnimator.ofFloat(mImage4, "scaleY",0,1);
        image4B.setStartDelay(150);
        ObjectAnimator image5x = ObjectAnimator.ofFloat(mImage5, "alpha",0,1);
        image5x.setStartDelay(200);
        ObjectAnimator image5A = ObjectAnimator.ofFloat(mImage5, "scaleX",0,1);
        image5A.setStartDelay(200);
        ObjectAnimator image5B = ObjectAnimator.ofFloat(mImage5, "scaleY",0,1);
        image5B.setStartDelay(200);
        ObjectAnimator image6x = ObjectAnimator.ofFloat(mImage6, "alpha",0,1);
        image6x.setStartDelay(250);
        ObjectAnimator image6A = ObjectAnimator.ofFloat(mImage6, "scaleX",0,1);
        image6A.setStartDelay(250);
        ObjectAnimator image6B = ObjectAnimator.ofFloat(mImage6, "scaleY",0,1);
        image6B.setStartDelay(250);
        ObjectAnimator image7x = ObjectAnimator.ofFloat(mImage7, "alpha",0,1);
        image7x.setStartDelay(300);
        ObjectAnimator image7A = ObjectAnimator.ofFloat(mImage7, "scaleX",0,1);
        image7A.setStartDelay(300);
        ObjectAnimator image7B = ObjectAnimator.ofFloat(mImage7, "scaleY",0,1);
        image7B.setStartDelay(300);
        AnimatorSet animSet1 = new AnimatorSet();
        // The 500 ms duration replaces each child's own duration but keeps the start delays, so
        // the set ends with image7 at 300 + 500 = 800 ms; OvershootInterpolator scales each icon
        // slightly past full size before it settles at 1.
        animSet1.setDuration(500);
        animSet1.setInterpolator(new OvershootInterpolator());
        animSet1.playTogether(image3x, image3C, image3D,
                image4x, image4A, image4B,
                image5x, image5A, image5B,
                image6x, image6A, image6B,
                image7x, image7A, image7B,
                textOne ,textTwo);
        animSet1.start();
        // Stage three starts only after the whole set has finished, that is after its last delayed
        // child.
        animSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage8A();
            }
        });

    }

    private void setImage8A() {
        // Stage three pops in image8 on its own, fading and scaling it from zero over 300 ms with
        // the same overshoot.
        mImage8.setVisibility(View.VISIBLE);
        mImage8.setAlpha(0f);
        ObjectAnimator image8x = ObjectAnimator.ofFloat(mImage8, "alpha", 0, 1);
        ObjectAnimator image8A = ObjectAnimator.ofFloat(mImage8, "scaleX", 0, 1);
        ObjectAnimator image8D = ObjectAnimator.ofFloat(mImage8, "scaleY", 0, 1);
        AnimatorSet animSet8 = new AnimatorSet();
        animSet8.setDuration(300);
        animSet8.setInterpolator(new OvershootInterpolator());
        animSet8.playTogether(image8x, image8A,image8D);
        animSet8.start();
        animSet8.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage8B();
            }
        });
    }

    private void setImage8B() {
        // Final stage: image10 fades in while spinning one full turn clockwise, and image11 fades
        // in while turning counter-clockwise, starting 500 ms later.
        mImage10.setVisibility(View.VISIBLE);
        mImage10.setAlpha(0f);
         if (mImage11 == null) {
             LogUtil.d("mImage11 : null");
         }
        mImage11.setVisibility(View.VISIBLE);
        mImage11.setAlpha(0f);
        ObjectAnimator image10x = ObjectAnimator.ofFloat(mImage10, "alpha", 0, 1);
        ObjectAnimator image10A = ObjectAnimator.ofFloat(mImage10, "rotation", 0, 360);
        ObjectAnimator image11x = ObjectAnimator.ofFloat(mImage11, "alpha", 0, 1);
        image11x.setStartDelay(500);
        ObjectAnimator image11A = ObjectAnimator.ofFloat(mImage11, "rotation", 0, -360);
        image11A.setStartDelay(500);
        AnimatorSet animSet8B = new AnimatorSet();
        // No interpolator is set, so the default accelerate-decelerate curve applies; the set
        // lasts 500 + 600 = 1100 ms and nothing is chained after it.
        animSet8B.setDuration(600);
        animSet8B.playTogether(image10x, image10A, image11x, image11A);
        animSet8B.start();
    }
}
