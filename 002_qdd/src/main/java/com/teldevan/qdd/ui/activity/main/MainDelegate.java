/*
 * Builds MainActivity's view: a four-tab FragmentTabHost with skinnable bottom indicators, plus a
 * guidance overlay that fades in and out. initWidget adds the tabs from three parallel arrays
 * indexed by tab position and gives each tab fragment the activity's intent extras. Each indicator
 * is registered with the skin factory through dynamicAddView, so setSkinflaterFactory must be
 * called before initWidget runs. The display methods select tabs by the same positions.
 */
package com.teldevan.qdd.ui.activity.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.fragment.base.FragmentTabHost;
import com.teldevan.qdd.ui.fragment.discover.TabDiscoverFragment;
import com.teldevan.qdd.ui.fragment.home.TabHomeFragment;
import com.teldevan.qdd.ui.fragment.invest.TabInvestFragment;
import com.teldevan.qdd.ui.fragment.personal.TabPersonalFragment;

import java.util.List;

import solid.ren.skinlibrary.IDynamicNewView;
import solid.ren.skinlibrary.attr.base.DynamicAttr;
import solid.ren.skinlibrary.loader.SkinInflaterFactory;

public class MainDelegate extends AppDelegate implements IDynamicNewView {

    private FragmentTabHost mTabHost;
     // 用于切换tab
    private SkinInflaterFactory mSkinInflaterFactory;
    /**
     * getIndicator overwrites this on each call, so after initWidget it holds the text view of the
     * last tab. showGuidance measures that view.
     */
    private TextView tv_bottom_text;
    /**
     * Root of the guidance overlay; showGuidance makes it visible and hideGuidance fades it to
     * GONE.
     */
    private RelativeLayout home_layout_guidance;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    /**
     * fragments, imageIds and tabLabels are parallel arrays. Index i gives tab i its fragment,
     * icon and label, so all three must keep the same length and order.
     */
    private Class<?>[] fragments = new Class<?>[]{
            TabHomeFragment.class, TabInvestFragment.class,
            TabDiscoverFragment.class, TabPersonalFragment.class
    };//tab切换的fragment
    private int[] imageIds = new int[]{
            R.drawable.home_tab_home_icon,
            R.drawable.home_tab_invest_icon,
            R.drawable.home_tab_discover_icon,
            R.drawable.home_tab_personal_icon
    };//tab图标
    private int[] tabLabels = new int[]{
            R.string.home_tab_home,
            R.string.home_tab_invest,
            R.string.home_tab_discover,
            R.string.home_tab_personal
    };//tab标题
    private ImageView home_guidance_yindao;
    private ImageView home_guidance_yindao2;

    @Override
    public void initWidget() {
        super.initWidget();
        //指引页面
        home_guidance_yindao2 = get(R.id.home_guidance_yindao2);
        home_guidance_yindao = get(R.id.home_guidance_yindao);
        home_layout_guidance = get(R.id.home_layout_guidance);
        mTabHost = (FragmentTabHost) getWidget(android.R.id.tabhost);
        // setup must come before any addTab. It binds the host to the activity's support fragment
        // manager and the tabcontent container.
        mTabHost.setup(mContext, mContext.getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // The extras may be null. The same bundle is passed as arguments to every tab fragment.
        Bundle b = mContext.getIntent().getExtras();
        for (int i = 0; i < fragments.length; i++) {
            // Each tab's tag is its label text, and MainActivity's tag lookups depend on those
            // label strings.
            mTabHost.addTab(mTabHost.newTabSpec(mContext.getResources().getString(tabLabels[i]))
                    .setIndicator(getIndicator(i)), fragments[i], b);
        }
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        mTabHost.setOnTabChangedListener(listener);
    }

    public void setSkinflaterFactory(SkinInflaterFactory factory) {
        mSkinInflaterFactory = factory;
    }

    private View getIndicator(int index) {
        // Each call inflates a fresh indicator, with the icon drawn above the label text.
        View v = View.inflate(mContext, R.layout.home_bottom_text, null);
        tv_bottom_text = (TextView) v.findViewById(R.id.bottom_tab_text);
        tv_bottom_text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, imageIds[index]), null, null);
        tv_bottom_text.setText(tabLabels[index]);
        // The attribute name carries the tab index, so the discover tab, index 2, registers
        // "TabHost_TextView_background2" with its icon.
        dynamicAddView(tv_bottom_text, "TabHost_TextView_background" + index, imageIds[index]);
        dynamicAddView(tv_bottom_text, "textColor", R.color.tabhost_text_color);
        return v;
    }

    /**
     * Expects at least two views. The left padding is a third of view[0]'s width and the top
     * padding is view[1]'s bottom edge. For example, a width of 900 gives 300, and top 200 plus
     * height 150 gives 350.
     */
    public void showGuidance(ViewGroup... view) {
        //指引动画
        ViewTreeObserver massage = tv_bottom_text.getViewTreeObserver();
        massage.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes it run once, after layout has
                // measured both views. The right padding is half the image's width plus the tab
                // text's width.
                tv_bottom_text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                home_guidance_yindao2.setPadding(0, 0,
                        home_guidance_yindao2.getMeasuredWidth() / 2 + tv_bottom_text.getMeasuredWidth(), 0);
            }
        });
        home_guidance_yindao.setPadding(view[0].getMeasuredWidth() / 3,
                view[1].getTop() + view[1].getMeasuredHeight(), 0, 0);
        home_layout_guidance.setVisibility(View.VISIBLE);
        //动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(home_guidance_yindao, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(home_guidance_yindao2, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        if (home_guidance_yindao.getPaddingLeft() == view[0].getMeasuredWidth() / 3) {
            home_guidance_yindao.setVisibility(View.VISIBLE);
            home_guidance_yindao2.setVisibility(View.VISIBLE);
            // Resetting alpha to 0 makes each call fade both images in from fully transparent over
            // 1000 ms.
            home_guidance_yindao.setAlpha(0);
            home_guidance_yindao2.setAlpha(0);
            animatorSet.start();
        }
    }

    public void hideGuidance() {
        // Fades the whole overlay out over 500 ms. The listener is added after start but still
        // runs, because the end callback comes later on the same thread and then sets the overlay
        // to GONE.
        ObjectAnimator anim = ObjectAnimator.ofFloat(home_layout_guidance, "alpha", 1f, 0f).setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationEnd(Animator animation) {
                home_layout_guidance.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
    }

    /**
     * The display methods select tabs by index, following the fragments array order: 0 home, 1
     * invest, 2 discover, 3 personal.
     */
    public void displayHomeTab() {
        mTabHost.setCurrentTab(0);
    }

    public void displayInvestTab() {
        mTabHost.setCurrentTab(1);
    }

    public void displayShopTab() {
        mTabHost.setCurrentTab(2);
    }

    public void displayPersonalTab() {
        mTabHost.setCurrentTab(3);
    }

    public FragmentTabHost getTabHost() {
        return mTabHost;
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // All three skin hooks forward to the factory set through setSkinflaterFactory, with the
        // activity as context.
        mSkinInflaterFactory.dynamicAddSkinEnableView(mContext, view, pDAttrs);
    }

    @Override
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(mContext, view, attrName, attrValueResId);
    }

    @Override
    public void dynamicAddFontView(TextView textView) {
        mSkinInflaterFactory.dynamicAddFontEnableView(mContext,textView);
    }
}
