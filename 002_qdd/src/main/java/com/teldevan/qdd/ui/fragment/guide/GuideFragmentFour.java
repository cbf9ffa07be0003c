/*
 * Plays a chained intro on the last guide page and offers the button that leaves the guide.
 * onActivityCreated rotates image one into place, and each step's end callback starts the next:
 * image2A, setImage3, setImage4, setImage4A, setImage4B. Together they fade in the texts and
 * button, slide image two up and swing it sideways while images three and four cross-fade. At 600
 * ms per step, plus the 500 ms delay in the last step, the chain runs about 4100 ms. The start
 * button opens MainActivity and posts a "guide" event.
 */
package com.teldevan.qdd.ui.fragment.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.util.ViewFinder;

import org.greenrobot.eventbus.EventBus;

public class GuideFragmentFour extends Fragment implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Stored in onAttach and used to build the MainActivity intent.
     */
    private Context mContext;
    private View mView;
    private ImageView mImage1,mImage2,mImage3,mImage4;
    private TextView mTvOne, mTvTwo, mTvStartApp;

    /**
     * fragment与activity产生关联是 调用
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guide_four, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewFinder viewFinder = new ViewFinder(mView);
        mImage1 = (ImageView) viewFinder.find(R.id.image4_1);
        mImage2 = (ImageView) viewFinder.find(R.id.image4_2);
        mImage3 = (ImageView) viewFinder.find(R.id.image4_3);
        mImage4 = (ImageView) viewFinder.find(R.id.image4_4);

        mTvOne = (TextView) viewFinder.find(R.id.text_one);
        mTvTwo = (TextView) viewFinder.find(R.id.text_two);
        mTvStartApp = (TextView) viewFinder.find(R.id.tv_start_app);

        mTvStartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens MainActivity and then posts the string "guide" on the default EventBus, so
                // any subscriber taking a String receives it.
                startActivity(new Intent(mContext,MainActivity.class));

                EventBus.getDefault().post("guide");

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rotates from 100 degrees back to 0 around the point at relative x 0 and y 1, so image
        // one swings into place about its bottom-left corner.
        RotateAnimation animation = new RotateAnimation(100, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        // fillAfter keeps the final, unrotated state once the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(600);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts the second step only after the rotation finishes.
                image2A();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // setAnimation starts the animation when the view is next drawn, not immediately.
        mImage1.setAnimation(animation);
    }

    private void image2A() {

        // The texts and the start button are made visible at alpha 0 so they fade in rather than
        // appear at once.
        mTvOne.setVisibility(View.VISIBLE);
        mTvOne.setAlpha(0f);
        mTvTwo.setVisibility(View.VISIBLE);
        mTvTwo.setAlpha(0f);
        mTvStartApp.setVisibility(View.VISIBLE);
        mTvStartApp.setAlpha(0f);

        ObjectAnimator textOne = ObjectAnimator.ofFloat(mTvOne, "alpha", 0, 1);
        ObjectAnimator textTwo = ObjectAnimator.ofFloat(mTvTwo, "alpha", 0, 1);
        ObjectAnimator textThree = ObjectAnimator.ofFloat(mTvStartApp, "alpha", 0, 1);

        mImage2.setVisibility(View.VISIBLE);
        mImage2.setAlpha(0f);

        ObjectAnimator image2x = ObjectAnimator.ofFloat(mImage2, "alpha", 0, 1);
        // Image two rises 500 px while fading in, together with the three text fades.
        ObjectAnimator image2 = ObjectAnimator.ofFloat(mImage2, "translationY",500,0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(image2x,image2,textOne,textThree,textTwo);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(600);
        animatorSet.start();
        // The listener is added after start(); its end callback still arrives later and hands off
        // to setImage3.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage3();
            }
        });
    }

    private void setImage3(){
        // Image four becomes visible at alpha 0 so it stays hidden while image three fades in.
        mImage3.setVisibility(View.VISIBLE);
        mImage4.setVisibility(View.VISIBLE);
        mImage4.setAlpha(0f);
        ObjectAnimator image3 = ObjectAnimator.ofFloat(mImage3, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(image3);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage4();
                // Once image three has finished, image four is set to full opacity while setImage4
                // runs.
                mImage4.setAlpha(1f);
            }
        });
    }

    private void setImage4(){
        // Nudges image two 40 px to the right, the first swing of the sideways motion.
        ObjectAnimator image2A = ObjectAnimator.ofFloat(mImage2, "translationX",  0 ,40);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(image2A);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage4A();
            }
        });
    }

    private void setImage4A(){
        // Swings image two from +40 to -80 px while image three fades out and image four fades in.
        ObjectAnimator image2B = ObjectAnimator.ofFloat(mImage2, "translationX", 40,-80);
        ObjectAnimator image3A = ObjectAnimator.ofFloat(mImage3, "alpha", 1, 0);
        ObjectAnimator image4A = ObjectAnimator.ofFloat(mImage4, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(image2B,image3A,image4A);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setImage4B();
            }
        });
    }

    private void setImage4B(){
        // After a 500 ms pause, image two swings back to +40 px and the cross-fade reverses;
        // nothing follows this step, so image two stays at +40 px.
        ObjectAnimator image2C = ObjectAnimator.ofFloat(mImage2, "translationX",  -80 ,40);
        image2C.setStartDelay(500);
        ObjectAnimator image3B = ObjectAnimator.ofFloat(mImage3, "alpha", 0, 1);
        image3B.setStartDelay(500);
        ObjectAnimator image4B = ObjectAnimator.ofFloat(mImage4, "alpha", 1, 0);
        image4B.setStartDelay(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(image2C,image3B,image4B);
        animatorSet.start();
    }
}
