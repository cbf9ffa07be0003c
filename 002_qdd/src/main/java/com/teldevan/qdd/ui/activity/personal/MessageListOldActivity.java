/*
 * Shows a paged list of all messages, 15 per page and with no category filter, from the
 * member_message endpoint, and lets the user mark every message read from a toolbar item. Refresh,
 * load-more and error handling use the same page counter as MessageListActivity, but a list
 * response with a non-"0" code also rolls the page back. A successful set_read call posts a
 * MessageResponse on the default EventBus. This activity subscribes to that event itself and
 * reloads page 1, so the list shows the new read states. Tapping a row opens MessageDetailActivity
 * with the message under "obj".
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.MessageOldAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.MessageBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.MessageResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageListOldActivity extends ActivityPresenter<MessageListOldDelegate> implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener{

    private int page=1;
    private int number=15;
    /**
     * Unread flag from the last successful list response. "1" lets the toolbar item send the
     * mark-all request; any other value, including null before the first response, shows a dialog
     * instead.
     */
    private String haveUnread;
    private ArrayList<MessageBean> lists = new ArrayList<MessageBean>();
    private MessageOldAdapter adapter;
    private OneBtnDialog dialog;
    private boolean isPress=false;

    @Override
    protected Class<MessageListOldDelegate> getDelegateClass() {
        return MessageListOldDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the application's activity list here and removed in onDestroy; the bus
        // registration is paired the same way.
        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        initData();
        showDialog();
        request();
    }



    private void initData(){
        adapter=new MessageOldAdapter(this,R.layout.item_message,lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation();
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
        return map;
    }

    /**
     * Sends set_read with is_all "1", parsed as GetCodeResponse and handled by that branch of
     * response.
     */
    private void requestReaded(){
        showDialog();
        httpRequest(new DiverseRequest(this,this,"member_message",GetCodeResponse.class,getRequestReadedData()));
    }

    private HashMap<String,Object> getRequestReadedData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("type","set_read");
        map.put("is_all","1");
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.single_right:
                if("1".equals(haveUnread)){
                    requestReaded();
                }else{
                    // The dialog is created on first need and reused on later taps.
                    if(dialog==null){
                        dialog=new OneBtnDialog(this);
                    }
                    dialog.showDilog("提示","您暂无未读消息");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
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
        viewDelegate.stopRefreshOrLoadMore();
        if(obj instanceof MessageResponse && viewDelegate!=null){
            if(page==1){
                lists.clear();
            }
            MessageResponse response=(MessageResponse)obj;
            if(response.getCode().equals("0")){
                haveUnread=response.getData().getHave_unread();
                ArrayList<MessageBean> arrays=response.getData().getList();
                if(arrays==null || arrays.size()==0){
                    viewDelegate.setEmptyView(adapter);
                }else{
                    lists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
                int totalPage = response.getData().getTotal();
                if(page>=totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else{
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else{
                // On a non-"0" code the adapter is still refreshed because page 1 has just cleared
                // the list. The page is also rolled back, so a retry asks for the same page.
                adapter.notifyDataSetChanged();
                viewDelegate.toast(response.getMsg());
                if(page!=1){
                    page=page-1;
                }
            }
        }else if(obj instanceof SubmitResponse && viewDelegate!=null){
            SubmitResponse response=(SubmitResponse)obj;
            if(response.getCode().equals("0")){
                EventBus.getDefault().post(new MessageResponse());
            }
        }else if(obj instanceof GetCodeResponse && viewDelegate!=null){
            GetCodeResponse response=(GetCodeResponse)obj;
            if(response.getCode().equals("0")){
                // This post also reaches onEventMainThread in this class, which reloads the list
                // from page 1.
                EventBus.getDefault().post(new MessageResponse());
                Tools.showToast(this,response.getMsg());
            }
        }
    }
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefreshOrLoadMore();
        if(page!=1){
            page=page-1;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageResponse response) {
        // Any MessageResponse posted on the default bus resets the page to 1 and reloads, whether
        // it comes from this screen or another.
        page=1;
        request();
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
    public void onItemClick(View view, int position) {
        MessageBean bean=lists.get(position);
        Bundle mBundleNative = new Bundle();
        mBundleNative.putSerializable("obj",bean);
        startActivty(MessageDetailActivity.class,mBundleNative);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isPress){
            EventBus.getDefault().post(new LoginResponse());
        }
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
    }
}
