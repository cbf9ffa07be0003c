/*
 * Builds and drives the home tab's views for a presenter. initWidget finds the views, inflates a
 * header and footer that setAdater later attaches to the adapter, and adds a scroll listener that
 * fades in the top bar and recolors its icons. Setters let the presenter fill in totals, the
 * novice card, the floating activity icon, the banner, the message and sign dots and the rain
 * countdown. The skin callbacks forward to mSkinInflaterFactory, and initWidget already calls
 * dynamicAddView, so setSkinflaterFactory must run before initWidget. showGuidance positions a
 * guide overlay under the invite entry, and hideGuidance fades it out.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.HomeAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.BannerBean;
import com.teldevan.qdd.object.bean.NoviceBean;
import com.teldevan.qdd.object.response.dataresult.HomeData;
import com.teldevan.qdd.ui.widget.guide.GuideView;
import com.teldevan.qdd.ui.widget.image.ChangeImageColor;
import com.teldevan.qdd.ui.widget.recyclerview.MyLinearLayoutManager;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.ConvenientBanner;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.NetworkImageHolderView;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.holder.CBViewHolderCreator;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.listener.OnItemClickListener;
import com.teldevan.qdd.util.LinearGradientUtil;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.IDynamicNewView;
import solid.ren.skinlibrary.attr.base.DynamicAttr;
import solid.ren.skinlibrary.loader.SkinInflaterFactory;

public class HomeDelegate extends AppDelegate implements IDynamicNewView {
    private GuideView home_guide;

    private SkinInflaterFactory mSkinInflaterFactory;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View footerview;
    private ConvenientBanner convenientBanner;
    private LinearLayout mLinearSafe;
    private LinearLayout mLinearForum;
    private LinearLayout mLinearInvite;
    private View toolbar_line;
    private RelativeLayout mRelSign;
    private RelativeLayout mRelMessage;
    private ImageView mImgMessagePoint;
    private RelativeLayout mRelTop;
    private RelativeLayout mRelLayout;
    private TextView mTvTotalLend;
    private TextView mTvTotalRate;
    private View placeholder;
    private RecyclerView mRecyclerview;
    private ChangeImageColor sigh_change_img;
    private ChangeImageColor notice_change_img;
    private View headview;
    /**
     * Scroll offset in pixels, recomputed on every scroll event from the first visible item.
     */
    private int mDistance = 0;
    /**
     * The offset in pixels at which the top bar becomes fully opaque. For example, an offset of 80
     * gives a percent of 0.5.
     */
    private int maxDistance = 160;
    /**
     * Both gradients blend between the two colors given at construction, according to the scroll
     * percent.
     */
    private LinearGradientUtil gradientIcon;
    private LinearGradientUtil gradientTop;
    private FrameLayout float_layout;
    private ImageView float_icon;
    private ImageView img_sign_point;
    private CountdownView mCountdownView;
    private LinearLayout mLinearRain;
    private LinearLayout ll_linear_activity;
    private LinearLayout notive_layout;
    private TextView novice_view_instructions;
    private TextView novice_yearrate;
    private TextView novice_days;
    private TextView novice_money;
    private TextView tv_novice_invest;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // Only pull-to-refresh is used here, and bottom load-more is off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mRelSign = get(R.id.rl_sign);
        mRelMessage = get(R.id.relative_message);
        notice_change_img = get(R.id.notice_change_img);
        sigh_change_img = get(R.id.sigh_change_img);
        img_sign_point = get(R.id.img_sign_point);
        mImgMessagePoint = get(R.id.img_message_point);
        toolbar_line = get(R.id.toolbar_line);
        mRelTop = get(R.id.relative_top);
        mRelLayout = get(R.id.relative_layout);
        placeholder = get(R.id.placeholder);
        //图标颜色渐变Util
        gradientIcon = new LinearGradientUtil(Color.parseColor("#FFFFFF"), Color.parseColor("#31B9FF"));
        //背景渐变Util
        gradientTop = new LinearGradientUtil(ContextCompat.getColor(mContext, R.color.transparent_50), Color.parseColor("#989898"));
        mRecyclerview = get(R.id.swipe_target);
        // The scroll listener casts this manager to LinearLayoutManager, so any replacement
        // manager must be one.
        mRecyclerview.setLayoutManager(new MyLinearLayoutManager(mContext));
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
                //获取第一个可见view的位置
                int position = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = layoutManager.findViewByPosition(position);
                int itemHeight = firstVisiableChildView.getHeight();
                // The offset assumes every item above has the first visible item's height. With
                // position 0 and top -40 it is 40. With position 2, height 300 and top -50 it is
                // 650.
                mDistance = position * itemHeight - firstVisiableChildView.getTop();
                //根据偏移量计算顶部栏的透明度与颜色渐变
                float percent = (float) Math.abs(mDistance) / Math.abs(maxDistance);
                mRelTop.setAlpha(percent);
                if (percent >= 1.0f) {
                    //如果是1代表已经过去了判定的距离
                    percent = 1.0f;
                    // The isShown checks skip redundant setVisibility calls during continuous
                    // scrolling. The divider appears only once the bar is fully opaque.
                    if (!toolbar_line.isShown()) {
                        toolbar_line.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (toolbar_line.isShown()) {
                        toolbar_line.setVisibility(View.GONE);
                    }
                }
                sigh_change_img.setIconColor(gradientIcon.getColor(percent));
                notice_change_img.setIconColor(gradientIcon.getColor(percent));
                placeholder.setBackgroundColor(gradientTop.getColorTransparent(percent));
            }
        });
        // The header and footer are inflated without a parent and appear only after setAdater adds
        // them to the adapter.
        headview = mContext.getLayoutInflater().inflate(R.layout.headview_home, null);
        mLinearSafe = (LinearLayout) headview.findViewById(R.id.linear_safe);
        mLinearForum = (LinearLayout) headview.findViewById(R.id.linear_forum);
        mLinearInvite = (LinearLayout) headview.findViewById(R.id.linear_invite);
        ll_linear_activity = (LinearLayout) headview.findViewById(R.id.ll_linear_activity);
        convenientBanner = (ConvenientBanner) headview.findViewById(R.id.convenientBanner);
        footerview = mContext.getLayoutInflater().inflate(R.layout.footerview_home, null);
        mTvTotalLend = (TextView) footerview.findViewById(R.id.tv_total_lend);
        mTvTotalRate = (TextView) footerview.findViewById(R.id.tv_total_rate);
        float_layout = get(R.id.float_layout);
        float_icon = get(R.id.float_icon);
        mCountdownView = get(R.id.cv_countdownView);
        mLinearRain = get(R.id.linear_rain);
        TextView mTvHomeForum = (TextView) headview.findViewById(R.id.tv_home_forum);
        TextView mTvHomeActivity = (TextView) headview.findViewById(R.id.tv_home_invite);
        TextView mTvHomeSafe = (TextView) headview.findViewById(R.id.tv_home_safe);
        // Each call registers a view attribute with the skin factory so a skin change can swap its
        // drawable or text color. A null factory makes this throw.
        dynamicAddView(mTvHomeForum, "home_forum_bg", R.drawable.home_forum);
        dynamicAddView(mTvHomeForum, "textColor", R.color.text_black);
        dynamicAddView(mTvHomeActivity, "home_invite_bg", R.drawable.home_invite);
        dynamicAddView(mTvHomeActivity, "textColor", R.color.text_black);
        dynamicAddView(mTvHomeSafe, "home_safe_bg", R.drawable.home_safe);
        dynamicAddView(mTvHomeSafe, "textColor", R.color.text_black);
        notive_layout = (LinearLayout) headview.findViewById(R.id.notive_layout);
        novice_view_instructions = (TextView) headview.findViewById(R.id.novice_view_instructions);
        novice_yearrate = (TextView) headview.findViewById(R.id.novice_yearrate);
        novice_days = (TextView) headview.findViewById(R.id.novice_days);
        novice_money = (TextView) headview.findViewById(R.id.novice_money);
        tv_novice_invest = (TextView) headview.findViewById(R.id.tv_novice_invest);
        // Sizes the status-bar placeholder before the guide views are looked up. showGuidance
        // relies on all of these lookups, so it needs initWidget to have run.
        judgeShow();
        guide_layout = get(R.id.guide_layout);
        home_guide = get(R.id.home_guide);
        guide_ok = get(R.id.guide_ok);
    }
    private LinearLayout guide_layout;
    private LinearLayout guide_ok;

    public void showGuidance() {
        home_guide.setVisibility(View.VISIBLE);
        home_guide.addGuidView(mLinearInvite);
        ViewTreeObserver massage = mLinearInvite.getViewTreeObserver();
        massage.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the positioning runs once, on the first layout
                // pass after the sizes are known.
                mLinearInvite.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mLinearInvite.getWidth();
                int height = mLinearInvite.getHeight();
                int left = mLinearInvite.getLeft();
                int top = ll_linear_activity.getTop();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guide_layout.getLayoutParams();
                // Centers the guide horizontally under the invite entry. With width 200, left 100
                // and guide width 120, the left margin is 140. The top margin places it just below
                // the entry, measured from the top of its container.
                lp.leftMargin = width / 2 + left - guide_layout.getWidth() / 2;
                lp.topMargin = height + top;
                guide_layout.setLayoutParams(lp);
            }
        });
    }
    public void hideGuidance() {
        // The fade takes 500 ms. The listener is attached right after start and still receives the
        // end callback, which sets the overlay GONE so a transparent overlay stops covering the
        // page.
        ObjectAnimator anim = ObjectAnimator.ofFloat(home_guide, "alpha", 1f, 0f).setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                home_guide.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
    private void judgeShow() {
        // API 19 is Android 4.4. From there on, the placeholder takes the status bar's height so
        // the content starts below it. On older versions the placeholder is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            //当前android版本为4.4或大于4.4，进行屏幕适配
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mContext));
            placeholder.setLayoutParams(params);
            setRelTopMargin();
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    private void setRelTopMargin() {
    }

    /**
     * 获取状态栏高度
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

    public void autoClickNoviceInvest(){
        // This only has an effect once setListener has attached the presenter's listener to this
        // view.
        tv_novice_invest.performClick();
    }

    public void setSkinflaterFactory(SkinInflaterFactory mSkinInflaterFactory) {
        this.mSkinInflaterFactory = mSkinInflaterFactory;
    }

    public void setAdater(HomeAdapter adater) {
        // The header and footer from initWidget are attached to the adapter before it is set on
        // the list.
        adater.addHeaderView(headview);
        adater.addFooterView(footerview);
        mRecyclerview.setAdapter(adater);
    }

    /**
     * Every view shares one listener, which has to tell the clicks apart by view id.
     */
    public void setListener(View.OnClickListener listener) {
        mRelMessage.setOnClickListener(listener);
        mRelSign.setOnClickListener(listener);

        mLinearInvite.setOnClickListener(listener);
        mLinearSafe.setOnClickListener(listener);
        mLinearForum.setOnClickListener(listener);
        float_layout.setOnClickListener(listener);
        novice_view_instructions.setOnClickListener(listener);
        tv_novice_invest.setOnClickListener(listener);
        guide_ok.setOnClickListener(listener);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
    }

    public void stopRefreshOrLoadMore() {
        // The refreshing flag is cleared only when a refresh is in progress.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * Expects at least two values, the total lent and then the rate. Fewer values throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setBasicData(String... array) {
        mTvTotalLend.setText(array[0]);
        mTvTotalRate.setText(array[1]);
    }

    //如果novicebean是空的，隐藏布局
    public void setNoviceData(NoviceBean noviceData) {
        if (noviceData == null) {
            notive_layout.setVisibility(View.GONE);
        } else {
            notive_layout.setVisibility(View.VISIBLE);
            novice_yearrate.setText(noviceData.getYear_rate());
            novice_days.setText(noviceData.getDays());
            novice_money.setText(noviceData.getLoan_money());
        }
    }

    public void setFloatLayout(HomeData.HomeFloatPopBean floatBean, DrawableRequestBuilder mDrawableRequest) {
        // The null check comes before equals, so a missing flag hides the icon. Only "1" shows it
        // and loads the logo.
        if (floatBean.getSwitchflg() != null && floatBean.getSwitchflg().equals("1")) {
            float_layout.setVisibility(View.VISIBLE);
            GlideProvider.loadImg(mDrawableRequest, float_icon, floatBean.getActivity_logo(), 0, 0);
        } else {
            float_layout.setVisibility(View.GONE);
        }
    }

    public void setMessagePoint(boolean hasUnReadMessage) {
        if (hasUnReadMessage) {
            mImgMessagePoint.setVisibility(View.VISIBLE);
        } else {
            mImgMessagePoint.setVisibility(View.GONE);
        }
    }

    public void setSignNotice(boolean isSign) {
        if (isSign) {
            img_sign_point.setVisibility(View.VISIBLE);
        } else {
            img_sign_point.setVisibility(View.GONE);
        }
    }

    public void isShowRainCountDown(boolean isShow, long nextSecond) {
        if (isShow) {
            mLinearRain.setVisibility(View.VISIBLE);
            // nextSecond is in seconds and the view takes milliseconds, so 90 becomes 90000.
            mCountdownView.start(nextSecond * 1000);
        } else {
            // The countdown is stopped before the row is hidden, so no timer keeps running behind
            // a hidden view.
            mCountdownView.stop();
            mLinearRain.setVisibility(View.GONE);
        }
    }

    public void setCountDownEndListener(CountdownView.OnCountdownEndListener listener) {
        mCountdownView.setOnCountdownEndListener(listener);
    }

    public void setConvenientBanner(ArrayList<BannerBean> bannerList, OnItemClickListener listener) {
        // Any exception from the banner setup chain is printed and swallowed, so the rest of the
        // page still renders.
        try {
            convenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, bannerList)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setOnItemClickListener(listener)
                    .startTurning(5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // All three skin callbacks forward to the factory set through setSkinflaterFactory, using
        // this delegate's context.
        mSkinInflaterFactory.dynamicAddSkinEnableView(mContext, view, pDAttrs);
    }

    @Override
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(mContext, view, attrName, attrValueResId);
    }

    @Override
    public void dynamicAddFontView(TextView textView) {
        mSkinInflaterFactory.dynamicAddFontEnableView(mContext, textView);
    }
}
