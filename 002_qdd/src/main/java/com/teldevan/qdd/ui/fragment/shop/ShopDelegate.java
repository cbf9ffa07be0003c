/*
 * Builds the shop screen: a collapsing app bar whose user block fades as it scrolls, a two-column
 * grid with a header (horizontal list and three shortcut links) and a footer, and a first-run
 * guide overlay. onOffsetChanged turns the bar offset into a collapse fraction from 0 to 1 and
 * passes it to two handlers. One fades the bottom details and the other fades the toolbar title,
 * each keeping its own visibility flag so an animation runs only when a threshold is crossed.
 * isLogin, set through setLoginState, decides whether those handlers animate the username and
 * points views or the login prompts.
 */
package com.teldevan.qdd.ui.fragment.shop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.HorizontalListViewAdapter;
import com.teldevan.qdd.adapter.ShopAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.ui.widget.listview.HorizontalListView;
import com.teldevan.qdd.ui.widget.recyclerview.MyRecyclerView;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShopDelegate extends AppDelegate implements AppBarLayout.OnOffsetChangedListener {

    private final String TAG = "ShopDelegate";
    private AppBarLayout appBarLayout;
    private MyRecyclerView mRecycleview;
    private HorizontalListView mHeadHorizontal;
    private View mHeadView;
    private View mFootView;
    private Context context;
    private CircleImageView mImgHead;
    /**
     * Current state of the toolbar title and of the expanded details; they start out matching a
     * fully expanded bar and only the scroll handlers flip them.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * Collapse fraction at or above which the bottom details fade out, e.g. 90 px of a 300 px
     * range is 0.3; the toolbar title fades in at 0.9.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private TextView mTvLoginTop;
    private TextView mTvLoginBottom;
    private TextView mTvUsernameTop;
    private TextView mTvUsernameBottom;
    private TextView mTvIntegral;
    private RelativeLayout mRelIntegral;
    /**
     * Starts logged out; only setLoginState changes it, and it picks which views the scroll
     * handlers animate.
     */
    private boolean isLogin = false;
    private TextView mTvExchange;
    private TextView mTvGift;
    private TextView mTvIntegralRecord;
    private LinearLayout mLinearAll;
    private ImageView shop_guidance_yindao;
    private RelativeLayout shop_layout_guidance;
    private LinearLayout ll_shop_headview;
    private CollapsingToolbarLayout collapinglayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        context = getActivity();

        mTvLoginTop = get(R.id.tv_login_top);
        mTvLoginBottom = get(R.id.tv_login_bottom);
        mTvUsernameTop = get(R.id.tv_username_top);
        mTvUsernameBottom = get(R.id.tv_username_bottom);
        mTvIntegral = get(R.id.tv_integral);
        mImgHead = get(R.id.img_head);
        shop_guidance_yindao = get(R.id.shop_guidance_yindao);
        shop_layout_guidance = get(R.id.shop_layout_guidance);
        collapinglayout = get(R.id.collapinglayout);

        mRelIntegral = get(R.id.rl_integral);

        appBarLayout = get(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(this);




        mRecycleview = get(R.id.recyclerview);
        // Two columns per row.
        mRecycleview.setLayoutManager(new GridLayoutManager(context, 2));

        LayoutInflater inflater = LayoutInflater.from(context);

        // Header and footer are inflated without a parent because setRecycleViewAdapter hands them
        // to the adapter rather than to this layout.
        mHeadView = inflater.inflate(R.layout.headview_shop_old, null);

        mFootView = inflater.inflate(R.layout.footview_shop, null);
        ViewFinder viewFinder = new ViewFinder(mHeadView);
        mHeadHorizontal = (HorizontalListView) viewFinder.find(R.id.horizontallistView);
        mTvExchange = (TextView) viewFinder.find(R.id.tv_exchange_record);
        mTvGift = (TextView) viewFinder.find(R.id.tv_gift_show);
        mTvIntegralRecord = (TextView) viewFinder.find(R.id.tv_integral_record);
        ll_shop_headview = (LinearLayout) viewFinder.find(R.id.ll_shop_headview);
        mLinearAll = (LinearLayout) mFootView.findViewById(R.id.ll_all);
        //试着动态设置指导图的padding
        ViewTreeObserver vto = ll_shop_headview.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the padding run once, on the first layout pass
                // when both heights are measured. The guide image is pushed down by the collapsing
                // layout height plus the header height, minus 20 px.
                ll_shop_headview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                shop_guidance_yindao.setPadding(0,collapinglayout.getMeasuredHeight()+ ll_shop_headview.getMeasuredHeight()-20,0,0);
            }
        });

        //获取是否已经展示过新手指引
        boolean isGuideHas = (Boolean) SharePrefUtil.get(getActivity(), "tab_shop_guide", false);
        if(!isGuideHas){
            showGuidance();
        }



    }

    /**
     * One click listener serves all four views, so it has to tell them apart by view; call only
     * after initWidget, where these views are found.
     */
    public void setOnClick(View.OnClickListener onClickListener, AdapterView.OnItemClickListener onItemClickListener) {
        mTvExchange.setOnClickListener(onClickListener);
        mTvIntegralRecord.setOnClickListener(onClickListener);
        mTvGift.setOnClickListener(onClickListener);
        mLinearAll.setOnClickListener(onClickListener);

        mHeadHorizontal.setOnItemClickListener(onItemClickListener);
    }

    public void setRecycleViewAdapter(ShopAdapter adapter) {
        // A null adapter is ignored; otherwise header and footer are attached before the adapter
        // is set on the grid.
        if (adapter != null) {
            adapter.addHeaderView(mHeadView);
            adapter.addFooterView(mFootView);
            mRecycleview.setAdapter(adapter);
        }
    }
    public void showGuidance(){
        // The image is made visible at alpha 0 just before the 1000 ms fade so it does not flash
        // at full opacity; the surrounding layout shows at once.
        shop_layout_guidance.setVisibility(View.VISIBLE);
        //透明度0-1
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shop_guidance_yindao, "alpha", 0f, 1f);
        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(1000);
        animator.playTogether(objectAnimator);
        shop_guidance_yindao.setVisibility(View.VISIBLE);
        shop_guidance_yindao.setAlpha(0);
        animator.start();

    }
    public void hideGuidance(){
        // Fades the whole overlay, image included, over 500 ms and sets it GONE only when the fade
        // ends, so the fade stays visible until it finishes.
        ObjectAnimator anim = ObjectAnimator.ofFloat(shop_layout_guidance, "alpha", 1f, 0f).setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shop_layout_guidance.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setRecycleHeadViewAdapter(HorizontalListViewAdapter adapter) {
        mHeadHorizontal.setAdapter(adapter);
    }

    public void setUIData(String username, String integral, String license, DrawableRequestBuilder<String> b) {

        // Empty or null values leave the current text in place rather than clearing it.
        if (!TextUtils.isEmpty(username)) {
            mTvUsernameTop.setText(username);
            mTvUsernameBottom.setText(username);
        }
        // b only gates the load; the image comes from the license string, with defaut_img passed
        // for both drawable arguments.
        if (b != null && !TextUtils.isEmpty(license)) {
            GlideProvider.loadImgByDontAnimate(mContext, mImgHead, license, R.drawable.defaut_img,
                    R.drawable.defaut_img);
        }
        if (!TextUtils.isEmpty(integral)) {


            mTvIntegral.setText(integral);

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // E.g. offset -150 on a 300 px range gives 0.5, so the details are hidden and the toolbar
        // title stays hidden. With a range of 0 and an offset of 0 the float division yields NaN,
        // every comparison fails, and both handlers take their expanded branches.
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleAlphaOnTitle(float percentage) {
        // The flag makes this fire once per crossing rather than on every offset event; when
        // logged in, the integral block and username fade, otherwise the login prompt does.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                if (isLogin) {
                    startAlphaAnimation(mRelIntegral, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                    startAlphaAnimation(mTvUsernameBottom, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                } else {
                    startAlphaAnimation(mTvLoginBottom, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                }
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                if (isLogin) {
                    startAlphaAnimation(mRelIntegral, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                    startAlphaAnimation(mTvUsernameBottom, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                } else {
                    startAlphaAnimation(mTvLoginBottom, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                }
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    private void handleToolbarTitleVisibility(float percentage) {
        // Same one-shot pattern at the higher threshold, for the top username or login prompt.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                if (isLogin) {
                    startAlphaAnimation(mTvUsernameTop, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                } else {
                    startAlphaAnimation(mTvLoginTop, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                }
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                if (isLogin) {
                    startAlphaAnimation(mTvUsernameTop, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                } else {
                    startAlphaAnimation(mTvLoginTop, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                }
                mIsTheTitleVisible = false;
            }
        }
    }

    public static void startAlphaAnimation(View v, long duration, int visibility) {
        // Visibility is set before the animation starts and setFillAfter keeps the end alpha, so
        // the view ends in the requested state; a duration of 0 applies it at once, as
        // setLoginState does.
        v.setVisibility(visibility);

        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    public boolean getLoginState() {
        return this.isLogin;
    }

    public void setLoginState(boolean b) {
        // Snaps every title view to the new login state without waiting for a scroll. The choice
        // rests only on mIsTheTitleVisible: with the title hidden the bottom block shows (integral
        // and username, or the login prompt), and with it shown only the top username or prompt
        // shows.
        this.isLogin = b;

        if (b == false) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mRelIntegral, 0, View.INVISIBLE);
                startAlphaAnimation(mTvUsernameBottom, 0, View.INVISIBLE);
                startAlphaAnimation(mTvUsernameTop, 0, View.INVISIBLE);
                startAlphaAnimation(mTvLoginBottom, 0, View.VISIBLE);
                startAlphaAnimation(mTvLoginTop, 0, View.INVISIBLE);
            } else {
                startAlphaAnimation(mRelIntegral, 0, View.INVISIBLE);
                startAlphaAnimation(mTvUsernameBottom, 0, View.INVISIBLE);
                startAlphaAnimation(mTvUsernameTop, 0, View.INVISIBLE);
                startAlphaAnimation(mTvLoginBottom, 0, View.INVISIBLE);
                startAlphaAnimation(mTvLoginTop, 0, View.VISIBLE);
            }
        } else {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mRelIntegral, 0, View.VISIBLE);
                startAlphaAnimation(mTvUsernameBottom, 0, View.VISIBLE);
                startAlphaAnimation(mTvUsernameTop, 0, View.INVISIBLE);
                startAlphaAnimation(mTvLoginBottom, 0, View.INVISIBLE);
                startAlphaAnimation(mTvLoginTop, 0, View.INVISIBLE);
            } else {
                startAlphaAnimation(mRelIntegral, 0, View.INVISIBLE);
                startAlphaAnimation(mTvUsernameBottom, 0, View.INVISIBLE);
                startAlphaAnimation(mTvUsernameTop, 0, View.VISIBLE);
                startAlphaAnimation(mTvLoginBottom, 0, View.INVISIBLE);
                startAlphaAnimation(mTvLoginTop, 0, View.INVISIBLE);
            }
        }
    }
}
