/*
 * Holds the invest tab's view layer: it finds the toolbar, the three tab labels, the filter
 * button, the guide overlay and a status-bar placeholder, and exposes methods for the presenting
 * fragment to call. judgeTopView recolors the tabs for the current page, and the judge*Filtrate
 * methods set the filter button's label from a child page's panel visibility. showGuidance and
 * hideGuidance show and fade out the first-use guide. The status-bar height is read from the
 * platform dimension and used both to size the placeholder and to place the guide image below the
 * toolbar.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.interf.CustomClickListener;
import com.teldevan.qdd.ui.widget.guide.GuideView;

/**
 * 理财
 */

public class TabInvestDelegate extends AppDelegate {
    public static final String TAG = "InvestDelegate";

    /**
     * A strip sized to the status-bar height by judgeShow, which pushes the views below it down by
     * that amount.
     */
    private View placeholder;

    private TextView mTvFiltrate;


    private TextView mTvNormal;
    private TextView mTvAssemble;
    private TextView mTvDebt;

    /**
     * Overlay that highlights a target view for the first-use guide; showGuidance shows it and
     * hideGuidance fades it out.
     */
    private GuideView guideview;

    /**
     * Guide image whose top margin is set at run time to sit just below the toolbar.
     */
    private ImageView guide_invest;

    private View debtView;


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_invest;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvFiltrate = get(R.id.tv_filtrate);
        mTvNormal = get(R.id.tv_normal);
        mTvAssemble = get(R.id.tv_assemble);
        mTvDebt = get(R.id.tv_debt);
        guide_invest = get(R.id.guide_invest);
        guideview = get(R.id.guideview);
        placeholder = get(R.id.placeholder);
        // Must run after placeholder is found above, since judgeShow changes its visibility and
        // layout params.
        judgeShow();
    }

    //显示引导
    public void showGuidance() {
        guideview.setVisibility(View.VISIBLE);
        guideview.addGuidView(mTvAssemble);
        // The toolbar's height is only known after layout, so the margin is set in a global-layout
        // listener. The listener removes itself first so that it runs once, not on every later
        // layout pass.
        ViewTreeObserver massage = mTvAssemble.getViewTreeObserver();
        massage.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvAssemble.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) guide_invest.getLayoutParams();
                // For example, a 168px toolbar and a 72px status bar give a 240px top margin.
                lp.topMargin = getToolbar().getHeight()+getStatusBarHeight(mContext);
                guide_invest.setLayoutParams(lp);
            }
        });
    }

    public void hideGuidance() {
        // Fades the overlay's alpha from 1 to 0 over 500 ms; only when the fade ends is it set to
        // GONE, so it leaves the layout after the animation.
        ObjectAnimator anim = ObjectAnimator.ofFloat(guideview, "alpha", 1f, 0f)
                .setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                guideview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }


    private void judgeShow() {
        // On API 19 and later the placeholder takes the status-bar height; on older versions it is
        // removed from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            placeholder.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mContext));
            placeholder.setLayoutParams(params);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }


    public void setSingleOnClick(CustomClickListener singleOnClick) {
        mTvFiltrate.setOnClickListener(singleOnClick);
    }

    /**
     * Page 0 highlights the assemble tab in blue, 1 the normal tab and 2 the debt tab; the other
     * two tabs are set to the default text color. Any other value changes no colors.
     */
    public void judgeTopView(int currentPage) {
        switch (currentPage) {
            case 0:
                mTvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_li));
                mTvAssemble.setTextColor(ContextCompat.getColor(mContext, R.color.text_blue));
                mTvDebt.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_li));
                break;
            case 1:
                mTvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.text_blue));
                mTvAssemble.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_li));
                mTvDebt.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_li));
                break;
            case 2:
                mTvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_li));
                mTvAssemble.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_li));
                mTvDebt.setTextColor(ContextCompat.getColor(mContext, R.color.text_blue));
                break;
        }
    }

    public void judgeNormalFiltrate(NormalInvestFragment mInstance) {
        // Callers toggle the panel before calling this: an open panel is closed with "确定".
        if (mInstance.viewDelegate.filtrateView.isShown()) {
            mTvFiltrate.setText("确定");
        } else {
            mTvFiltrate.setText("筛选");
        }
    }

    /**
     * Same rule as judgeNormalFiltrate, applied to the assemble page's panel.
     */
    public void judgeAssembleFiltrate(AssembleInvestFragment mInstance) {
        if (mInstance.viewDelegate.filtrateView.isShown()) {
            mTvFiltrate.setText("确定");
        } else {
            mTvFiltrate.setText("筛选");
        }
    }

    /**
     * Same rule as judgeNormalFiltrate, applied to the debt page's panel.
     */
    public void judgeDebtFiltrate(DebtInvestFragment mInstance) {
        if (mInstance.viewDelegate.filtrateView.isShown()) {
            mTvFiltrate.setText("确定");
        } else {
            mTvFiltrate.setText("筛选");
        }
    }


    /**
     * Looks up the platform's "status_bar_height" dimension in pixels. It returns 0 when the
     * activity is null or the identifier is not found, in which case the placeholder and the guide
     * offset get no status-bar height.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
