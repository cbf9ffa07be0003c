/*
 * Builds the "more" tab screen. It shows the installed version and, until the "tab_more_guide"
 * preference is true, a guidance overlay that fades in. The overlay's image is placed by top
 * padding equal to two thirds of the call icon's measured height, set after the first layout pass.
 * The owning fragment dismisses the overlay through hidGuidance and stores the preference itself.
 */
package com.teldevan.qdd.ui.fragment.more;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

/**
 * @Description 说明  更多社区界面
 */
public class MoreDelegate extends AppDelegate{
    private TextView mTvVersion;
    private ImageView img_call;//拨打客服电话
    private RelativeLayout more_layout_guidance;
    private ImageView more_guidance_yindao;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_more;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        TextView mTvVersion= get(R.id.tv_version);
        mTvVersion.setText("版本号 v "+ Tools.getAppInfo(mContext));//提示安装的版本号
        img_call = get(R.id.img_call);
        more_guidance_yindao = get(R.id.more_guidance_yindao);
        more_layout_guidance = get(R.id.more_layout_guidance);
        // The icon has no measured height until layout runs, so the padding is set from a global
        // layout callback rather than directly here.
        ViewTreeObserver vto = img_call.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Unregisters itself first, so the padding is computed once, on the first layout
                // pass only.
                img_call.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer arithmetic divides before multiplying: a height of 90 gives 90/3*2 = 60,
                // and a height of 100 gives 33*2 = 66 rather than 66.67.
                more_guidance_yindao.setPadding(0,img_call.getMeasuredHeight()/3*2,0,0);
            }
        });
        // The default false is passed in, so a missing key counts as "not yet seen" and the
        // guidance is shown.
        boolean tabMoreGuide = (boolean) SharePrefUtil.get(getActivity(), "tab_more_guide", false);
        if(!tabMoreGuide){
            showGuidance();
        }
    }

    public void showGuidance (){
        more_layout_guidance.setVisibility(View.VISIBLE);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(more_guidance_yindao, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet().setDuration(500);
        animatorSet.playTogether(anim2);
        // The fade runs only when the padding already equals the value the layout callback
        // computes, using the same integer expression so that both sides round alike.
        if(more_guidance_yindao.getPaddingTop() == img_call.getMeasuredHeight()/3*2){
            more_guidance_yindao.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before starting, so the image does not appear at full opacity
            // for a frame before the 0 to 1 fade begins.
            more_guidance_yindao.setAlpha(0);
            animatorSet.start();
        }
    }

    public void hidGuidance (){
        ObjectAnimator anim = ObjectAnimator.ofFloat(more_layout_guidance, "alpha", 1f, 0f).setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE at the end of the fade takes the transparent overlay out of layout, so it
                // stops covering the screen.
                more_layout_guidance.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
