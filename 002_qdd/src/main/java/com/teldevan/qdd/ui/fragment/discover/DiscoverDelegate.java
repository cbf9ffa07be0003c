/*
 * Builds and holds the discover tab's views: the pull-to-refresh event list, a header view with
 * shortcut text views, a vertical text ticker and a horizontal commodity list. It also holds a
 * guide overlay that points at two of the shortcuts. initWidget has to run before any other
 * method, because it assigns the fields they use. The controller side supplies adapters, listeners
 * and ticker data through the setters. showGuide places the overlay once layout has finished, and
 * hideGuidance fades it out. hideGuidance depends on showGuide having run first, since guideview
 * is looked up only there.
 */
package com.teldevan.qdd.ui.fragment.discover;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.DiscoverCommodityAdapter;
import com.teldevan.qdd.adapter.EventAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.guide.GuideView;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.ui.widget.textview.VerticalTextView;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * 探索视图
 */
public class DiscoverDelegate extends AppDelegate {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerCommodity;
    private TextView mTvShop, mTvHelp, mTvTools, mTvService,mTvrBorrow;
    private VerticalTextView mVertText;
    private ImageView guide_client;
    private GuideView guideview;
    private LinearLayout linear_top;
    private ImageView guide_shop;
    private LinearLayout guide_ok;

    /**
     * Inflated without a parent and not added to any container here; callers get it through
     * getHeadView.
     */
    private View mHeadView;
    private View placeholder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_tab_discover;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar) get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.home_tab_discover));
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // Only pull-to-refresh is used; stopRefresh is the matching way to end it.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView = get(R.id.swipe_target);
        guide_client = get(R.id.guide_client);
        guide_shop = get(R.id.guide_shop);
        guide_ok=get(R.id.guide_ok);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.headview_discover, null);
        // The header is outside the root layout, so its widgets are found through a ViewFinder on
        // mHeadView instead of get().
        ViewFinder viewFinder = new ViewFinder(mHeadView);
        mTvShop = viewFinder.find(R.id.tv_shop);
        mTvHelp = viewFinder.find(R.id.tv_help);
        mTvTools = viewFinder.find(R.id.tv_tools);
        mTvService = viewFinder.find(R.id.tv_service);
        mTvrBorrow = viewFinder.find(R.id.tv_borrow);
        mVertText = viewFinder.find(R.id.tv_vertical_text);
        linear_top = viewFinder.find(R.id.linear_top);

        mVertText.setTextStyle(13, 0, Color.GRAY);
        mVertText.setAnimTime(1000);
        mVertText.setTextStillTime(3000);

        mRecyclerCommodity = viewFinder.find(R.id.recycler_commodity);
        LinearLayoutManager mLinearManager = new LinearLayoutManager(mContext);
        mLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerCommodity.setLayoutManager(mLinearManager);

        // placeholder must be assigned before judgeShow, which sizes it.
        placeholder=get(R.id.placeholder);
        judgeShow();

    }

    public void showGuide() {
        // guideview is assigned here rather than in initWidget, so hideGuidance works only after
        // this call.
        guideview = get(R.id.guideview);
        guideview.setVisibility(View.VISIBLE);
        guideview.addGuidView(mTvService);
        guideview.addGuidView(mTvShop);

        // Positions are read after the next layout pass so getLeft, getWidth and the other
        // measurements return laid-out values; the listener removes itself so the placement runs
        // once.
        ViewTreeObserver massage = mTvService.getViewTreeObserver();
        massage.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvService.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams clientlp = (RelativeLayout.LayoutParams) guide_client.getLayoutParams();
                // Puts guide_client's right edge at mTvService's left edge, e.g. left 300 and
                // width 120 give a margin of 180; getTop is relative to the view's parent, so the
                // toolbar height is added along with a fixed pixel offset.
                clientlp.leftMargin = mTvService.getLeft() - guide_client.getWidth();
                clientlp.topMargin = linear_top.getTop() + getToolbar().getHeight() + 50;
                guide_client.setLayoutParams(clientlp);

                RelativeLayout.LayoutParams shoplp = (RelativeLayout.LayoutParams) guide_shop.getLayoutParams();
                // Centres guide_shop under mTvShop: left 40, width 200 and guide width 100 give 40
                // + 100 - 50 = 90.
                shoplp.leftMargin = mTvShop.getLeft() + mTvShop.getWidth() / 2 - guide_shop.getWidth() / 2;
                shoplp.topMargin = mTvShop.getBottom() + getToolbar().getHeight() + 20;
                guide_shop.setLayoutParams(shoplp);

                RelativeLayout.LayoutParams butlp = (RelativeLayout.LayoutParams) guide_ok.getLayoutParams();
                butlp.leftMargin = mTvShop.getLeft() + mTvShop.getWidth() / 2 - guide_ok.getWidth() / 2;
                // guide_ok goes below guide_shop by adding guide_shop's height and fixed pixel
                // offsets to the same base as shoplp.
                butlp.topMargin = mTvShop.getBottom() + getToolbar().getHeight()+guide_shop.getHeight()+50+150;
                // Passing 0 clears CENTER_IN_PARENT, so the margins above decide the position
                // instead of centring.
                butlp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                guide_ok.setLayoutParams(butlp);
            }
        });
    }


    public void hideGuidance() {
        // Fades the overlay from fully opaque to transparent over 500 ms; alpha 0 alone would
        // leave it in the layout, so the end callback sets it to GONE.
        ObjectAnimator anim = ObjectAnimator.ofFloat(guideview, "alpha", 1f, 0f).setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                guideview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void judgeShow(){
        // From API 19 the placeholder is shown with MATCH_PARENT width (-1) and the status bar's
        // height; below that it is removed from the layout.
        if (Build.VERSION.SDK_INT >= 19)
        {
            placeholder.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,getStatusBarHeight(mContext));
            placeholder.setLayoutParams(params);
        }else {
            placeholder.setVisibility(View.GONE);
        }
    }

    public void setVerticalData(ArrayList<CharSequence> lists) {
        // Replaces the ticker's items and starts scrolling straight away, so no separate
        // setAutoScroll(true) is needed after new data.
        mVertText.setTextList(lists);
        mVertText.startAutoScroll();
    }

    public void setAutoScroll(boolean isScroll) {
        // Lets the controller pause and resume the ticker without changing its items.
        if (isScroll) {
            mVertText.startAutoScroll();
        } else {
            mVertText.stopAutoScroll();
        }
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setEventAdapter(EventAdapter eventAdapter) {
        mRecyclerView.setAdapter(eventAdapter);
    }

    public void setCommodityAdapter(DiscoverCommodityAdapter adapter) {
        mRecyclerCommodity.setAdapter(adapter);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // One listener is shared by the guide button and all five shortcuts, so it has to tell
        // them apart by the clicked view.
        guide_ok.setOnClickListener(listener);
        mTvShop.setOnClickListener(listener);
        mTvHelp.setOnClickListener(listener);
        mTvTools.setOnClickListener(listener);
        mTvService.setOnClickListener(listener);
        mTvrBorrow.setOnClickListener(listener);
    }

    public void setVertTextOnItemListener(VerticalTextView.OnItemClickListener listener) {
        mVertText.setOnItemClickListener(listener);
    }

    public void stopRefresh(){
        // setRefreshing(false) is issued only while a refresh is showing.
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
    }
    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension "status_bar_height"; a null activity or a missing
        // resource, for which getIdentifier returns 0, leaves the result at 0, which gives a
        // zero-height placeholder.
        int result = 0;
        if (activity != null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
