/*
 * Shows one forum category's topics as a paged list with pull-to-refresh and load-more. The
 * category key and title come from intent extras, and each request sends the current page p with
 * type "category" and that key. response replaces the list on page 1 or appends to it on later
 * pages, then notifies the adapter. onLoadMore advances p before requesting, and an error response
 * or a Volley error rolls it back; load-more is switched off once p reaches the server's page
 * total. Tapping a row opens ForumDetailActivity with that topic's uid.
 */
package com.teldevan.qdd.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumCategoryAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ForumCategoryBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumCategoryResponse;
import com.teldevan.qdd.object.response.dataresult.ForumCategoryData;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

//论坛话题分类
public class ForumCategoryActivity extends ActivityPresenter<ForumCategoryDelete> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener{

    /**
     * Page number, starting at 1, sent with each request.
     */
    private int p = 1;
    private String typeFlag;
    /**
     * The adapter uses this same list, so it is changed in place and then notified rather than
     * replaced.
     */
    private ArrayList<ForumCategoryBean> lists = new ArrayList<>();
    private ForumCategoryAdapter adapter;
    private String typeName;

    @Override
    protected Class<ForumCategoryDelete> getDelegateClass() {
        return ForumCategoryDelete.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(),true);
        viewDelegate.setRefreshLitener(this,this);
        // Must run before request, since getRequestData reads typeFlag.
        initData();
        showDialog();
        request();
    }

    private void initData() {
        typeFlag = getIntent().getExtras().getString("typeFlag");
        typeName = getIntent().getExtras().getString("typeName");
        viewDelegate.setPagerTitle(typeName);
        adapter = new ForumCategoryAdapter(this,R.layout.item_forum_hot,lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this,this,"qian_faq",ForumCategoryResponse.class,getRequestData()));
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("type","category");
        map.put("cate",typeFlag);
        return map;
    }

    // 网络错误
    @Override
    protected void noNetworkConnection() {
        // Only stops the spinners; p is not rolled back on this path.
        if(viewDelegate != null){
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if(viewDelegate != null){
            viewDelegate.stopRefreshOrLoadMore();
            // Page 1 is cleared before the code check, so a refresh that fails leaves the list
            // empty.
            if(p==1){
                lists.clear();
            }
            ForumCategoryResponse response = (ForumCategoryResponse) obj;
            if (response.getCode().equals("0")) {
                ForumCategoryData data = response.getData();
                ArrayList<ForumCategoryBean> arrays = data.getData();
                if(arrays!=null){
                    lists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();

                int totalPage = data.getPage_total();
                //如果返回的页码大于请求的页码说明还有更多，否则没有更多
                if(p >= totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else{
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else {
                adapter.notifyDataSetChanged();
                // Undoes the increment from onLoadMore so that a retry asks for the same page;
                // page 1 is never decremented.
                if(p!=1){
                    p--;
                }
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        if(viewDelegate != null){
            viewDelegate.stopRefreshOrLoadMore();
            if(p!=1){
                p--;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1; the old rows are cleared when the reply arrives.
        p = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes lists directly, because it is the list backing the adapter.
        bundle.putString("uId",lists.get(position).getUid());
        startActivty(ForumDetailActivity.class,bundle);
    }
}
