/*
 * Runs a paged forum search against the "qian_faq" endpoint and keeps a local history of search
 * terms. Pressing Enter in the search box or tapping a history entry sets searchContent and calls
 * request(), which builds its parameters from the current page p and page_num. response() fills
 * the shared lists behind the result adapter, turns load-more on or off by comparing p with the
 * server's page total, and records the term in the LitePal-backed history. onRefresh and
 * onLoadMore set p before requesting, and the failure handlers step p back after a failed
 * load-more. onCreate also pads the content below a transparent status bar and draws a gradient
 * strip over it.
 */
package com.teldevan.qdd.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumCategoryAdapter;
import com.teldevan.qdd.adapter.ForumSearchAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ForumCategoryBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumCategoryResponse;
import com.teldevan.qdd.object.response.dataresult.ForumCategoryData;
import com.teldevan.qdd.object.sqlmodel.ForumSearchModel;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ForumSearchActivity extends ActivityPresenter<ForumSearchDelegate>
        implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * The result adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ForumCategoryBean> lists = new ArrayList<>();
    private ForumCategoryAdapter adapter;
    private ForumSearchAdapter nativeAdapter;


    /**
     * p is the 1-based page sent in the next request and page_num is the page size. A response
     * that arrives while p is 1 replaces the results instead of appending to them.
     */
    private int p = 1, page_num = 5;
    private String searchContent;
    /**
     * History rows read from the database. This same list instance backs nativeAdapter, so clear
     * and addAll on it keep the history list in sync.
     */
    private List<ForumSearchModel> cacheDatas;

    @Override
    protected Class<ForumSearchDelegate> getDelegateClass() {
        return ForumSearchDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        initData();
        viewDelegate.setEtListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A search runs only when Enter is released; returning false lets the EditText
                // still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP://松开
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // judgeCondition shows a toast and returns false for a blank query
                            // after trimming, so no request is sent.
                            if (viewDelegate.judgeCondition()) {
                                searchContent = viewDelegate.getContent();
                                // A new search starts at page 1 and drops the old rows, so results
                                // from two different terms never mix.
                                p = 1;
                                lists.clear();
                                showDialog();
                                request();
                            }
                            break;
                    }
                }
                return false;
            }
        });
        viewDelegate.setOnClickListener(this);
    }

    private void initData() {
        adapter = new ForumCategoryAdapter(this, R.layout.item_forum_hot, lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);

        cacheDatas = DataSupport.findAll(ForumSearchModel.class);
        nativeAdapter = new ForumSearchAdapter(this, R.layout.item_forum_search, cacheDatas);
        nativeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a history entry runs its stored term again through the same request
                // path.
                searchContent = cacheDatas.get(position).getSearchContent();
                showDialog();
                request();
            }
        });
        // When history already exists, the footer button switches to its enabled "clear" state.
        if (cacheDatas != null && cacheDatas.size() != 0) {
            viewDelegate.hasSearchHistory(true);
        }
        viewDelegate.setCacheAdapter(nativeAdapter);
    }

    /**
     * Adds searchContent to the history unless an equal term is already stored, so searching "abc"
     * twice keeps a single row. After saving, it reloads every row from the database into
     * cacheDatas so the adapter shows the new entry in stored order.
     */
    public void saveCacheData() {
        boolean isExist = false;
        if (cacheDatas != null) {
            for (ForumSearchModel model : cacheDatas) {
                // The match is exact and case-sensitive on the trimmed text that getContent
                // returned.
                if (model.getSearchContent().equals(searchContent)) {
                    isExist = true;
                }
            }
        }
        if (!isExist) {
            ForumSearchModel model = new ForumSearchModel();
            model.setSearchContent(searchContent);
            model.save();
            List<ForumSearchModel> saved = DataSupport.findAll(ForumSearchModel.class);
            cacheDatas.clear();
            cacheDatas.addAll(saved);
            nativeAdapter.notifyDataSetChanged();
        }
    }

    private void request() {
        httpRequest(new DiverseRequest<ForumCategoryResponse>(this, this, "qian_faq",
                ForumCategoryResponse.class, getRequestData()));
    }

    /**
     * Every value except the search term is sent as a string. For example, page 2 of "abc" sends
     * type=category, cate=all, p="2", page_num="5", search="abc".
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "category");
        map.put("cate", "all");
        map.put("p", p + "");
        map.put("page_num", page_num + "");
        map.put("search", searchContent);
        return map;
    }

    @Override
    protected void noNetworkConnection() {
        // Without a network connection only the refresh and load-more indicators stop; p is not
        // stepped back on this path.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // No view or state is updated once viewDelegate is null.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            ForumCategoryResponse response = (ForumCategoryResponse) obj;
            // Code "0" means success. Any other code shows the server message, leaves lists
            // untouched and rolls back a load-more page advance.
            if (response.getCode().equals("0")) {
                // The first page replaces the current rows and later pages are appended after
                // them.
                if (p == 1) {
                    lists.clear();
                }
                ForumCategoryData data = response.getData();
                ArrayList<ForumCategoryBean> arrays = data.getData();
                // An empty page only sets the adapter's empty view. Rows already loaded from
                // earlier pages stay in the list.
                if (arrays == null || arrays.size() == 0) {
                    viewDelegate.setEmptyView(adapter);
                }else {
                    // A non-empty result enables the clear-history button, because the term is
                    // about to be saved.
                    viewDelegate.hasSearchHistory(true);
                    lists.addAll(arrays);
                }
                // After any successful response the history list is hidden. This class has no code
                // that shows it again.
                viewDelegate.hideCacheRecycleView();
                adapter.notifyDataSetChanged();
                int totalPage = data.getPage_total();
                // With page_total 3, load-more stays enabled after pages 1 and 2 and is disabled
                // after page 3. A total of 0 with p equal to 1 also disables it.
                if (p >= totalPage) {
                    viewDelegate.setLoadMoreEnabled(false);
                } else {
                    viewDelegate.setLoadMoreEnabled(true);
                }
                // The term is stored only after a success response, and that includes a success
                // with no rows.
                saveCacheData();
            } else {
                viewDelegate.toast(response.getMsg());
                // onLoadMore raised p before sending, so lowering it here makes the next pull ask
                // for the same page again. Page 1 is never lowered.
                if (p != 1) {
                    p--;
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
            if (p != 1) {
                p--;
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The right-hand menu item only empties the search box; the results already shown stay on
        // screen.
        if (item.getItemId() == R.id.single_right) {
            viewDelegate.clearEdit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 of the current searchContent. The old rows stay visible until response()
        // clears them.
        p = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        // p is advanced before sending, and both failure handlers lower it again.
        p++;
        request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_clear) {
            // Deletes every history row from the database, empties the in-memory list and switches
            // the footer button to its disabled "no history" state.
            DataSupport.deleteAll(ForumSearchModel.class);
            cacheDatas.clear();
            viewDelegate.hasSearchHistory(false);
            nativeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes lists directly, and the item's uid is passed to the detail screen
        // under the key "uId".
        bundle.putString("uId", lists.get(position).getUid());
        startActivty(ForumDetailActivity.class, bundle);
    }

    /**
     * On API 21 and above, the content is laid out behind a transparent status bar. On API 19 and
     * 20 the translucent-status flag is used instead. Either way, addStatusBarBlue then adds the
     * padding and the strip, and below API 19 nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加Flag把状态栏设为可绘制模式
                window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明

            } else {
                Window window = activity.getWindow();

                WindowManager.LayoutParams attributes = window.getAttributes();

                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

                window.setAttributes(attributes);

            }
            addStatusBarBlue();
        }
    }

    private void addStatusBarBlue() {
        // 生成一个状态栏大小的矩形
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // Top padding equal to the status bar height moves the content below the bar. The gradient
        // view added next uses the same height, so it covers exactly that area.
        rootView.setPadding(0, getStatusBarHeight(this), 0, 0);//注意，此处的参数是包裹着content的父容器，即rootview
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        View statusView = new View(this);
        statusView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gradient_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        decorView.addView(statusView, lp);

    }

    // 获取状态栏高度
    public int getStatusBarHeight(Activity activity) {
        // Returns 0 when activity is null or the system dimen is not found. The resources are
        // always read from this activity, not from the argument.
        int statusBarHeight = 0;
        if (activity != null) {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }
}
