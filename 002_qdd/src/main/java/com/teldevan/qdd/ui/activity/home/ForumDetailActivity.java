/*
 * Shows one forum post with its paged replies, and lets the user answer it or view its images.
 * onCreate registers with EventBus, reads the "uId"/"itemId" extras, builds the reply adapter and
 * sends the first request. Each request carries the page counter `p`. response() fills the header
 * through the delegate and appends that page's replies. A failed later page rolls `p` back, so the
 * next load-more asks for the same page again. The answer button and a posted ForumDetailBean both
 * open ForumAnswerActivity when a token is present, and LoginAndRegActivity otherwise.
 */
package com.teldevan.qdd.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumDetailAdapter;
import com.teldevan.qdd.adapter.ForumImgAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ForumDetailBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumDetailResponse;
import com.teldevan.qdd.object.response.dataresult.ForumDetailData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumDetailActivity extends ActivityPresenter<ForumDetailDelegate> implements OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private ForumDetailAdapter adapter;
    /**
     * Reply rows backing the adapter; each successful page is appended and page 1 clears it first,
     * so it always mirrors pages 1..p.
     */
    private ArrayList<ForumDetailBean> lists = new ArrayList<>();
    private String uId, itemId;
    /**
     * Page counter sent as "p": load-more raises it before requesting, refresh resets it to 1, and
     * a failed page above 1 lowers it again.
     */
    private int p = 1;
    /**
     * Response data from the last successful request, replaced each time the code is "0".
     */
    private ForumDetailData data;
    /**
     * Post image URLs, refilled on each success; the same list instance is handed to
     * ForumImgAdapter and to the image pager.
     */
    private ArrayList<String> imgLists = new ArrayList<>();

    @Override
    protected Class<ForumDetailDelegate> getDelegateClass() {
        return ForumDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive beans; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        viewDelegate.setOnClickListener(this);
        // Must run before request(), because getRequestData reads uId and itemId set here.
        initData();
        showDialog();
        request();
    }

    private void initData() {
        Bundle mExtra = getIntent().getExtras();
        if (mExtra != null) {
            uId = mExtra.getString("uId");
            itemId = mExtra.getString("itemId");
        }

        // The adapter keeps a reference to `lists`, so later changes to it show up after
        // notifyDataSetChanged.
        adapter = new ForumDetailAdapter(this, R.layout.item_forum_detail, lists, mDrawbleRequest);
        adapter.openLoadAnimation(1);
        viewDelegate.setAdapter(adapter);
    }


    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "qian_faq", ForumDetailResponse.class, getRequestData()));
    }

    @Override
    public void onLoadMore() {
        // Raised before request() so getRequestData sends the new page; response or responseError
        // undoes it on failure.
        p++;
        request();
    }

    @Override
    public void onRefresh() {
        p = 1;
        request();
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            // Page 1 means a first load or a refresh, so the old replies are dropped before the
            // new page is appended.
            if (p == 1) {
                lists.clear();
                adapter.notifyDataSetChanged();
            }
            viewDelegate.contentVisible(true);
            ForumDetailResponse response = (ForumDetailResponse) obj;
            if (response.getCode().equals("0")) {
                this.data = response.getData();
                // Arguments are positional: setBaiscUI reads index 0 as the avatar URL through
                // index 8 as HTML content, so this order must match it.
                viewDelegate.setBaiscUI(data.getLicense(), data.getTitle(),
                        data.getMember_name(), data.getMobile_location(), data.getIntegral(), data.getQuestion(),
                        data.getAsk(), data.getAtime(), data.getContent());

                viewDelegate.judgeWei(data.getIs_touweihui(), data.getTouweihui_area());

                viewDelegate.judgeMedla(data.getMedalhonour(), data.getEmedal20());

                imgLists.clear();
                if (data.getImage() != null) {
                    imgLists.addAll(data.getImage());
                }
                // The adapter gets the image count for a single image and 3 otherwise, while the
                // grid's span count is set to the image count; e.g. 5 images give the adapter 3
                // and a 5-span grid.
                int size = imgLists.size();
                if (size != 0) {
                    ForumImgAdapter mAdapter;
                    if (size == 1) {
                        mAdapter = new ForumImgAdapter(this, R.layout.item_forum_img, imgLists, size, mDrawbleRequest);
                    } else {
                        mAdapter = new ForumImgAdapter(this, R.layout.item_forum_img, imgLists, 3, mDrawbleRequest);
                    }
                    viewDelegate.setImgRecyclerSize(size);
                    viewDelegate.setForumImg(mAdapter);
                    mAdapter.setOnRecyclerViewItemClickListener(this);
                } else {
                    // With no images the grid is hidden.
                    viewDelegate.setVisibleForumImg(false);
                }

                ArrayList<ForumDetailBean> zhLists = data.getData();
                if (zhLists != null) {
                    lists.addAll(zhLists);
                }
                adapter.notifyDataSetChanged();

                // Load-more stays enabled while pages remain; e.g. totalpage 3 with p 3 disables
                // it, and totalpage 0 disables it on page 1.
                int totalPage = response.getData().getTotalpage();
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
            } else if (response.getCode().equals("NOT_LOGIN")) {
                // Rolls the page back so the next load-more asks for the same page; page 1 is
                // never lowered.
                if (p != 1) {
                    p--;
                }
                finish();
                viewDelegate.toast(response.getMsg());
            } else {
                if (p != 1) {
                    p--;
                }
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            viewDelegate.contentVisible(true);
            // Same rollback for network errors, so a failed load-more can be retried.
            if (p != 1) {
                p--;
            }
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the image pager at the tapped index with the full URL list.
        Intent mIntent = new Intent(this, ImagePageActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", "帖子图片");
        mBundle.putInt("position", position);
        mBundle.putStringArrayList("lists", imgLists);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_to_answer:
                // A non-empty token is treated as logged in; otherwise the login screen opens
                // instead.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("uId", uId);
                    startActivty(ForumAnswerActivity.class, mBundle);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }

                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ForumDetailBean lists) {
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("obj", lists);
            startActivty(ForumAnswerActivity.class, mBundle);
        } else {
            startActivty(LoginAndRegActivity.class);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request parameters: page, fixed type "detail" and the post id as "qid"; "item_id" is added
     * only when an itemId extra was given.
     */
    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("p", "" + p);
        mData.put("type", "detail");
        mData.put("qid", uId);
        if (!TextUtils.isEmpty(itemId)) {
            mData.put("item_id", itemId);
        }
        return mData;

    }
}
