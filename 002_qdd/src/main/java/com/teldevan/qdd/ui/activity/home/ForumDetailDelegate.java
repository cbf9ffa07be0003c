/*
 * Builds and updates the views of the forum detail screen for ForumDetailActivity. It inflates a
 * header with the post's fields and an image grid, and an empty view for when there are no
 * replies. The activity calls setAdapter once to attach both to the reply list, then after each
 * response calls setBaiscUI, judgeWei, judgeMedla and the image setters. Pull-to-refresh and
 * load-more events from SwipeToLoadLayout go to the listeners the activity passes in.
 */
package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumDetailAdapter;
import com.teldevan.qdd.adapter.ForumImgAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.NetWorkUtil;
import com.teldevan.qdd.util.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ForumDetailDelegate extends AppDelegate {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;
    private RecyclerView mRecyclerImg;

    /**
     * Header widgets, created in initHeadView during initWidget; every setter below needs
     * initWidget to have run first.
     */
    private TextView mTvTitle, mTvUsername, mTvIntegra, mTvPost, mTvAnswer,
            mTvTime, mTvContent, mTvToAnswer, mTvPosition, mTvArea;
    private LinearLayout mLinearWei;

    private CircleImageView mImgHead;
    private ImageView mImgMedalActivity, mImgMedalTwoyears;

    /**
     * mHeadView sits above the replies; mEmptyView is shown by the adapter when there are no reply
     * rows.
     */
    private View mHeadView, mEmptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_recyclerview;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("帖子详情");
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        // When online the list is hidden until the first response calls contentVisible(true);
        // offline it stays visible.
        if (NetWorkUtil.isConnected(mContext)) {
            contentVisible(false);
        }

        initHeadView();
        initFootView();

        // Runs after initHeadView, since mTvTitle only exists once the header is inflated.
        mTvTitle.setFocusableInTouchMode(true);
        mTvTitle.requestFocus();
    }

    private void initHeadView() {
        // Inflated without a parent because the adapter adds it as a header in setAdapter.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.headview_forum_detail, null);
        ViewFinder finder = new ViewFinder(mHeadView);
        mTvTitle = finder.find(R.id.tv_title);
        mTvUsername = finder.find(R.id.tv_username);
        mTvArea = finder.find(R.id.tv_area);
        mTvIntegra = finder.find(R.id.tv_integral);
        mTvPost = finder.find(R.id.tv_post);
        mTvAnswer = finder.find(R.id.tv_answer);
        mTvTime = finder.find(R.id.tv_time);
        mTvContent = finder.find(R.id.tv_content);
        mImgHead = finder.find(R.id.img_head);
        mTvToAnswer = finder.find(R.id.tv_to_answer);
        mRecyclerImg = finder.find(R.id.recycler_img);
        // Starts as a 3-column grid; setImgRecyclerSize later replaces the layout manager.
        mRecyclerImg.setLayoutManager(new GridLayoutManager(mContext, 3));

        mTvPosition = finder.find(R.id.tv_position);
        mLinearWei = finder.find(R.id.linear_wei);

        mImgMedalActivity = finder.find(R.id.img_medal_activity);
        mImgMedalTwoyears = finder.find(R.id.img_medal_twoyears);
    }

    private void initFootView() {
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        TextView mTvHint = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        mTvHint.setText("该主题还未有任何评论");
    }

    public void setAdapter(ForumDetailAdapter mAdapter) {
        // Header and empty view go on the adapter before it is attached to the list.
        mAdapter.addHeaderView(mHeadView);
        mAdapter.setEmptyView(mEmptyView);
        mRecyclerview.setAdapter(mAdapter);
    }

    public void contentVisible(boolean b) {
        if (b) {
            mRecyclerview.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(View.OnClickListener mListener) {
        mTvToAnswer.setOnClickListener(mListener);
    }

    public void setRefreshLitener(OnRefreshListener refreshListener,
                                  OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Clears whichever indicator is running; the activity calls it after each response or error.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * Expects at least 9 values in fixed order: 0 avatar URL (default drawable as placeholder and
     * error), 1 title, 2 user name, 3 location, 4 points, 5 post count, 6 reply count, 7 time, 8
     * HTML content. Empty values leave the previous text unchanged.
     */
    public void setBaiscUI(String... strings) {

        GlideProvider.loadImgByDontAnimate(mContext, mImgHead, strings[0], R.drawable.defaut_img, R.drawable.defaut_img);

        if (!TextUtils.isEmpty(strings[1])) {
            mTvTitle.setText(strings[1]);
        }

        if (!TextUtils.isEmpty(strings[2])) {
            mTvUsername.setText(strings[2]);
        }

        if (!TextUtils.isEmpty(strings[3])) {
            mTvArea.setText(strings[3]);
        }

        if (!TextUtils.isEmpty(strings[4])) {
            mTvIntegra.setText(strings[4]);
        }

        if (!TextUtils.isEmpty(strings[5])) {
            mTvPost.setText("主题 " + strings[5]);
        }

        if (!TextUtils.isEmpty(strings[6])) {
            mTvAnswer.setText("回帖 " + strings[6]);
        }

        if (!TextUtils.isEmpty(strings[7])) {
            mTvTime.setText(strings[7]);
        }

        if (!TextUtils.isEmpty(strings[8])) {
            mTvContent.setText(Html.fromHtml(strings[8]));
        }
    }

    /**
     * strings[0] "1" shows the block with strings[1] as its text; any other non-empty value hides
     * it; an empty value leaves the visibility as it was.
     */
    public void judgeWei(String... strings) {
        if (!TextUtils.isEmpty(strings[0])) {
            if (strings[0].equals("1")) {
                mLinearWei.setVisibility(View.VISIBLE);
                mTvPosition.setText(strings[1]);
            } else {
                mLinearWei.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two independent flags, one per medal icon; "1" shows it, another non-empty value hides it,
     * and an empty one leaves it unchanged.
     */
    public void judgeMedla(String... strings) {
        if (!TextUtils.isEmpty(strings[0])) {
            if (strings[0].equals("1")) {
                mImgMedalActivity.setVisibility(View.VISIBLE);
            } else {
                mImgMedalActivity.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(strings[1])) {
            if (strings[1].equals("1")) {
                mImgMedalTwoyears.setVisibility(View.VISIBLE);
            } else {
                mImgMedalTwoyears.setVisibility(View.GONE);
            }
        }

    }

    public void setForumImg(ForumImgAdapter mAdapter) {
        mRecyclerImg.setAdapter(mAdapter);
    }

    /**
     * Span count equals the image count; GridLayoutManager rejects a span below 1, and the
     * activity calls this only when size is not 0.
     */
    public void setImgRecyclerSize(int size) {
        mRecyclerImg.setLayoutManager(new GridLayoutManager(mContext, size));
    }

    public void setVisibleForumImg(boolean b) {
        if (b) {
            mRecyclerImg.setVisibility(View.VISIBLE);
        } else {
            mRecyclerImg.setVisibility(View.GONE);
        }
    }
}
