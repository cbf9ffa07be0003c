/*
 * Shows a pull-to-refresh list of events fetched with the "activity_list" command and opens a
 * chosen event in WebViewActivity with a signed URL. onCreate sets up the adapter over the shared
 * lists field, registers with EventBus and sends the first request. Each response replaces the
 * list contents and stops the refresh spinner. A CountDownBean event opens a URL the same way an
 * item tap does, and an ActivityData event clears and reloads the list; the EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package com.teldevan.qdd.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.EventAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.CountDownBean;
import com.teldevan.qdd.object.bean.EventBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.EventResponse;
import com.teldevan.qdd.object.response.dataresult.ActivityData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventActivity extends ActivityPresenter<EventDelegate>
        implements OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * The adapter was built on this same instance, so it must be changed in place with clear and
     * addAll and followed by notifyDataSetChanged, never replaced.
     */
    private ArrayList<EventBean> lists;
    private EventAdapter adapter;

    @Override
    protected Class<EventDelegate> getDelegateClass() {
        return EventDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this);
        // initData must run before request, because response writes into lists and adapter.
        initData();
        showDialog();
        request();
    }

    private void request() {
        httpRequest(new DiverseRequest<>(this, this, "activity_list", EventResponse.class, getParams_2()));
    }

    /**
     * The screen width is sent as a string, e.g. 1080 becomes "1080".
     */
    private HashMap<String, Object> getParams_2() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("device_width",MyApplication.getScreenWidth()+"");
        return map;
    }

    private void initData() {
        lists = new ArrayList<>();
        adapter = new EventAdapter(this,R.layout.item_activity, lists, mDrawbleRequest);
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object result) {
        super.response(result);
        if (viewDelegate!=null) {
            viewDelegate.stopRefreshOrLoadMore();
            // The list is cleared before the code is checked, so a code other than "0" leaves it
            // empty and shows the server message instead of old rows.
            lists.clear();
            EventResponse response = (EventResponse) result;
            if (response.getCode().equals("0")) {
                ArrayList<EventBean> arrays = response.getData();
                if (arrays != null) {
                    lists.addAll(arrays);
                }
            }else {
                viewDelegate.toast(response.getMsg());
            }
            // Notify runs on success and failure alike, so the view drops any earlier rows either
            // way.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void responseError(VolleyError volleyError) {
        super.responseError(volleyError);
        if (viewDelegate!=null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void responseParseError(String errorMsg, String result) {
        super.responseParseError(errorMsg, result);
        viewDelegate.stopRefreshOrLoadMore();
        // On a parse failure the delegate's empty view is shown; lists is not cleared here, so
        // rows from an earlier success stay.
        adapter.setEmptyView(viewDelegate.getEmptyView());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes lists directly, so it must match the adapter's row order.
        EventBean bean = lists.get(pos);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getTarget_url());
        long timestamp = System.currentTimeMillis();
        // The URL is target_url followed by token, timestamp and sign path segments, with one
        // timestamp value used in both places. E.g. target_url "X", token "T" and timestamp 1000
        // give "X/client/android/token/T/timestamp/1000/sign/" plus the hash.
        sb.append("/client/android/token/").append(MyApplication.getToken())
                .append("/timestamp/").append(timestamp)
                .append("/sign/").append(getHtmlSign(timestamp));

        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("url", sb.toString());
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtras(bundle);
        // Request code 101 is the one onActivityResult checks.
        startActivityForResult(intent,101);
    }

    @Subscribe
    public void onEventMainThread(CountDownBean bean) {
        // Builds the same signed URL as onItemClick, but from a CountDownBean posted on EventBus,
        // with the title taken from getActivity_name.
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getUrl());
        long timestamp = System.currentTimeMillis();
        sb.append("/client/android/token/").append(MyApplication.getToken())
                .append("/timestamp/").append(timestamp)
                .append("/sign/").append(getHtmlSign(timestamp));

        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getActivity_name());
        bundle.putString("url", sb.toString());
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,101);
    }

    private String getHtmlSign(long timestamp) {
        // The inputs are joined with no separators and then passed to Md5Util.getMD5Str. E.g.
        // token "T" and timestamp 1000 give "ANDROIDT1000123456".
        StringBuffer sb = new StringBuffer();
        sb.append("ANDROID");
        sb.append(MyApplication.getToken());
        sb.append(timestamp);
        sb.append("123456");
        return Md5Util.getMD5Str(sb.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 from a web view started with 101 sends the user to login, with a
        // toast saying the login has expired.
        if (requestCode==101&&resultCode==1001) {
            Tools.showToast(MyApplication.getGlobalContext(),"登录失效，请重新登录");
            startActivty(LoginAndRegActivity.class);
        }
    }

    @Subscribe
    public void onEventMainThread(ActivityData activityData) {
        // Clearing and notifying first makes the old rows vanish while the reload runs.
        lists.clear();
        adapter.notifyDataSetChanged();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
        // This undoes the register call in onCreate; without it the bus would keep a reference to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
