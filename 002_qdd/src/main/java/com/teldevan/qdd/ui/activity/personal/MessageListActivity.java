/*
 * Shows a paged list of messages for one category, loaded from the member_message endpoint with
 * type list, the current page, a page size of 10 and the cate extra. ActivityPresenter supplies
 * MessageListDelegate as viewDelegate, which owns the pull-to-refresh layout and RecyclerView.
 * Refresh resets page to 1, and load-more increments it before each request. Tapping a message's
 * text opens MessageDetailActivity and remembers the message in bean; the EventBus event that
 * screen posts then marks bean viewed. Tapping its image opens a web page and marks it viewed at
 * once.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.teldevan.qdd.adapter.MessageAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.MessageBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.MessageResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageListActivity extends ActivityPresenter<MessageListDelegate> implements OnRefreshListener, OnLoadMoreListener, MessageAdapter.MessageTxtClickListener{

    /**
     * Page index starting at 1; it changes before the request is sent and is rolled back in
     * responseError when a later page fails.
     */
    private int page=1;
    private int number=10;
    private String cate,haveUnread;
    private ArrayList<MessageBean> lists = new ArrayList<MessageBean>();
    private MessageAdapter adapter;
    /**
     * Message last opened through its text; the EventBus handler marks this entry, not the event's
     * payload.
     */
    private MessageBean bean;

    @Override
    protected Class<MessageListDelegate> getDelegateClass() {
        return MessageListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshListener(this,this);
        initData();
        showDialog();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData(){
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            viewDelegate.setCateTitle(mBundle.getString("title"));
            cate=mBundle.getString("cate");
        }
        adapter=new MessageAdapter(this,mDrawbleRequest,lists);
        adapter.setOnItemListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request(){
        httpRequest(new DiverseRequest(this,this, "member_message",MessageResponse.class,getRequestData()));
    }

    private HashMap<String,Object> getRequestData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("type","list");
        map.put("page",""+page);
        map.put("number",""+number);
        map.put("cate", cate);
        return map;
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
        // Spinners are stopped before the type check, so they end for every response.
        viewDelegate.stopRefreshOrLoadMore();
        if(obj instanceof MessageResponse && viewDelegate!=null){
            // A first-page response replaces the list, and later pages append to it.
            if(page==1){
                lists.clear();
            }
            MessageResponse response=(MessageResponse)obj;
            if(response.getCode().equals("0")){
                // Reports success to the category screen that started this one for a result; that
                // screen treats it as the category being read.
                setResult(RESULT_OK);
                haveUnread=response.getData().getHave_unread();
                ArrayList<MessageBean> arrays=response.getData().getList();
                if(arrays==null || arrays.size()==0){
                    viewDelegate.setEmptyView(adapter);
                }else{
                    lists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
                int totalPage = response.getData().getTotal();
                // getTotal is compared as a page count. For example, with total 3, page 2 keeps
                // load-more on and page 3 turns it off.
                if(page>=totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else{
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else{
                viewDelegate.toast(response.getMsg());
            }
        }
    }
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        // Undoes the increment from onLoadMore so the next attempt asks for the same page. For
        // example, if page 3 fails, page goes back to 2 and the next load-more requests 3 again.
        if(page!=1){
            page=page-1;
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        request();
    }

    @Override
    public void onRefresh() {
        page=1;
        request();
    }

    @Override
    public void onTxtListener(int position) {
        this.bean=lists.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("obj",bean);
        startActivty(MessageDetailActivity.class,mBundle);
    }

    @Override
    public void onImgListener(int position) {
        MessageBean bean=lists.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", "钱多多");
        mBundle.putString("url",bean.getJump_url());
        startActivty(WebViewActivity.class,mBundle);
        // Marked viewed only in the local list; image taps send no detail request.
        bean.setIs_view("1");
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(MessageBean entity) {
        this.bean.setIs_view("1");
        adapter.notifyDataSetChanged();
    }


}
