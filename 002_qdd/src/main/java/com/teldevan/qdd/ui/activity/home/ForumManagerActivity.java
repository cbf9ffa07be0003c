/*
 * Lists the user's own forum posts, replies or replies received, chosen by the "flag" extra, with
 * pull-to-refresh and paging. onCreate builds the list, toolbar and empty view, then reads `flag`
 * to pick the title and empty hint, creates the adapter and requests page 1 from "member_faq".
 * Tapping a row opens ForumDetailActivity. Rows with status "1" are opened for a result, and on
 * return the row is set to "0" and an empty ForumManagerBean is posted on EventBus.
 */
package com.teldevan.qdd.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumManagerAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.ForumManagerBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumManagerResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ForumManagerActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private ViewFinder mViewFinder;
    private ForumManagerAdapter adapter;
    private RecyclerView mRecyclerview;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ArrayList<ForumManagerBean> lists = new ArrayList<>();
    /**
     * Caller-chosen mode ("faq", "answer" or "answer_manage"); sent as "type", given to the
     * adapter and used to choose which ids a tap passes on.
     */
    private String flag;
    /**
     * Page counter: load-more raises it before requesting, refresh resets it to 1, and errors
     * lower it again above 1.
     */
    private int p = 1;
    private View emptyView;
    private TextView mTvHint;
    /**
     * Index of the last tapped row, read in onActivityResult to update that row.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_recyclerview);

        mViewFinder = new ViewFinder(this);
        swipeToLoadLayout = mViewFinder.find(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerview = mViewFinder.find(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        initToolBar();
        // Must come before initData, which sets the hint text on mTvHint.
        initEmptyView();

        initData();
        showDialog();
        request();
    }

    private void initToolBar() {
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_integral, null);
        mTvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
    }

    private void initData() {
        Bundle mBunlde = getIntent().getExtras();
        if (mBunlde != null) {
            flag = mBunlde.getString("flag");

            // Any other flag value leaves the title and hint unchanged.
            switch (flag) {
                case "faq":
                    mViewFinder.setText(R.id.tv_title, getString(R.string.forum_post_manager));
                    mTvHint.setText("您暂时还未发布帖子");
                    break;
                case "answer":
                    mViewFinder.setText(R.id.tv_title, getString(R.string.forum_my_reply));
                    mTvHint.setText("您暂时还未回复过的帖子");
                    break;
                case "answer_manage":
                    mViewFinder.setText(R.id.tv_title, getString(R.string.forum_reply_manager));
                    mTvHint.setText("暂时还没有用户回复您");
                    break;
            }
        }

        adapter = new ForumManagerAdapter(this, flag, R.layout.item_forum_post_manager, lists);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerview.setAdapter(adapter);
    }


    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "member_faq", ForumManagerResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("p", "" + p);
        mData.put("type", flag);
        return mData;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Reused here to stop the refresh or load-more indicator once a reply arrives.
        noNetworkConnection();
        // Page 1 is a first load or refresh, so earlier rows are dropped.
        if (p == 1) {
            lists.clear();
        }
        ForumManagerResponse mResponse = (ForumManagerResponse) obj;
        if (mResponse.getCode().equals("0")) {
            ArrayList<ForumManagerBean> mLists = mResponse.getData().getData();
            // An empty page sets the empty view, which the adapter shows while `lists` has no
            // rows.
            if (mLists != null && mLists.size() != 0) {
                lists.addAll(mLists);
            } else {
                adapter.setEmptyView(emptyView);
            }
        } else {
            Toast.makeText(this, mResponse.getMsg(), Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();

        // Load-more stays on while p is below page_total; e.g. page_total 2 with p 2 turns it off.
        int totalPage = mResponse.getData().getPage_total();
        if (p >= totalPage) {
            setLoadMoreEnabled(false);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // Rolls back the page raised by onLoadMore so the next load-more retries it.
        if (p > 1) {
            p--;
        }
        noNetworkConnection();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    protected void noNetworkConnection() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        this.position = position;
        ForumManagerBean each = lists.get(position);
        Bundle mBundle = new Bundle();

        // "faq" rows pass their uid; reply rows pass qid and item_id, which ForumDetailActivity
        // sends as "qid" and "item_id".
        if (flag.equals("faq")) {
            mBundle.putString("uId", each.getUid());
        } else {
            mBundle.putString("uId", each.getQid());
            mBundle.putString("itemId", each.getItem_id());
        }
        // unread entries are opened for a result so they can be marked as read afterwards
        if (each.getStatus() != null && each.getStatus().equals("1")) {
            Intent mIntent = new Intent(this, ForumDetailActivity.class);
            mIntent.putExtras(mBundle);
            // Request code 101 is matched in onActivityResult.
            startActivityForResult(mIntent, 101);
        } else {
            startActivty(ForumDetailActivity.class, mBundle);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with code 101, whatever the resultCode, marks the saved row as read ("0") and
        // posts an empty ForumManagerBean for EventBus subscribers.
        if (requestCode == 101) {
            lists.get(position).setStatus("0");
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ForumManagerBean());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
