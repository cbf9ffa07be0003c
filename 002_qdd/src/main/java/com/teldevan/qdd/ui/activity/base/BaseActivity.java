/*
 * Base screen for activities that talk to the server. `onCreate` sets up a Glide request builder
 * and the shared Volley queue. Subclasses send requests through `httpRequest`, which first checks
 * connectivity. Every `ResponseListener` callback here closes the loading dialog, so subclasses
 * that override them should call `super`. `responseError` also shows a toast chosen by the error's
 * class. Resume and pause are reported to Umeng analytics.
 */
package com.teldevan.qdd.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.DrawableRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.network.volley.GsonRequest;
import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.network.volley.VolleyFactory;
import com.teldevan.qdd.network.volley.VolleyRequest;
import com.teldevan.qdd.ui.widget.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Filled in `onCreate`, so it is null until `super.onCreate` has run in a subclass.
     */
    protected RequestQueue mRequestQueue;
    protected DrawableRequestBuilder<String> mDrawbleRequest;
    /**
     * Created lazily by whichever show method runs first and then reused. A later call to the
     * other show method therefore shows the dialog of the first kind.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mDrawbleRequest = GlideProvider.init(this);
        mRequestQueue = VolleyFactory.getRequestQueue();
    }


    /**
     * Offline, nothing is queued: the subclass hook runs, any dialog opened before the call is
     * closed, and a toast says no network is available.
     */
    public void httpRequest(VolleyRequest request) {
        if (MyApplication.isNetConnected()) {
            mRequestQueue.add(new GsonRequest(request));
        } else {
            noNetworkConnection();
            closeDialog();
            Toast.makeText(MyApplication.getGlobalContext(), "当前没有可用网络", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Empty hook that subclasses override to react to a request dropped for lack of network.
     */
    protected void noNetworkConnection(){

    }


    protected void bindEvenListener() {
    }


    protected void showWebViewDialog() {
        if (dialog == null)
            dialog = new LoadingDialog(this, true);
        dialog.showDialog();
    }


    protected void showDialog() {
        if (dialog == null)
            dialog = new LoadingDialog(this);
        dialog.showDialog();
    }

    protected void closeDialog() {
        if (dialog != null)
            dialog.closeDialog();
    }

    @Override
    public void onClick(View v) {

    }


    public void startActivty(Class clz) {
        startActivity(new Intent(this, clz));
    }


    public void startActivty(Class clz, Bundle mBundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(mBundle);
        startActivity(intent);
    }
    @Override
    public void responseError(VolleyError error) {
        // Known Volley error classes get a fixed Chinese message, and any other error falls back
        // to its `toString()`. The dialog is closed in every case.
        String errorStr;
        if (error instanceof TimeoutError) {
            errorStr = "请求网络超时";
        } else if (error instanceof AuthFailureError) {
            errorStr = "身份验证错误";
        } else if (error instanceof NetworkError) {
            errorStr = "没有网络，请连接网络";
        } else if (error instanceof ParseError) {
            errorStr = "数据解析错误";
        } else if (error instanceof ServerError) {
            errorStr = "服务器错误";
        } else {
            errorStr = error.toString();
        }
        if (!TextUtils.isEmpty(errorStr)) {
            Toast.makeText(MyApplication.getGlobalContext(), errorStr, Toast.LENGTH_LONG)
                    .show();
        }
        closeDialog();
    }

    @Override
    public void responseParseError(String json, String tag) {
        // Subclasses that override this or `response` must call `super`, or a dialog opened by
        // `showDialog` stays visible.
        closeDialog();
    }

    @Override
    public void response(Object obj) {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with `MobclickAgent.onPause` below so Umeng can measure the time spent on the
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed and the reference dropped so it does not outlive the activity's
        // window.
        closeDialog();
        dialog = null;
    }
}
