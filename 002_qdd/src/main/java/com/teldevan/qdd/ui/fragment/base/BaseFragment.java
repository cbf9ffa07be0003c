/*
 * Base fragment that keeps the host activity, reapplies the fragment's hidden state after
 * recreation, sets up an image request builder and the shared Volley queue once its view exists,
 * and sends network requests through that queue. httpRequest either queues a GsonRequest or, when
 * offline, runs the same cleanup a finished request would. The three ResponseListener callbacks
 * and onDestroy each close the loading dialog that showDialog opens, so subclasses overriding them
 * should call super. httpRequest needs onViewCreated to have run first, because mRequestQueue is
 * assigned only there.
 */
package com.teldevan.qdd.ui.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.adapter.lazy.LazyFragmentPagerAdapter;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.network.volley.GsonRequest;
import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.network.volley.VolleyFactory;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.ui.widget.dialog.LoadingDialog;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.Tools;

public abstract class BaseFragment extends Fragment implements ResponseListener, LazyFragmentPagerAdapter.Laziable, View.OnClickListener {

    /**
     * Bundle key for the hidden flag; onSaveInstanceState writes it and onCreate reads it back.
     */
    private static final String STATE_SAVE_IS_HIDDEN="STATE_SAVE_IS_HIDDEN";
    protected RequestQueue mRequestQueue;
    protected DrawableRequestBuilder<String> mDrawbleRequest;
    private LoadingDialog dialog;
    /**
     * Assigned in onAttach; the cast throws ClassCastException if the host is not an
     * AppCompatActivity.
     */
    public AppCompatActivity mContext;

    /**
     * 生命周期
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is non-null only when the fragment is recreated; the stored flag is then
        // applied in a new transaction so visibility matches what was saved.
        if(savedInstanceState !=null){
            boolean isSupportHidden =savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if(isSupportHidden)
            {
                ft.hide(this);
            }
            else
            {
                ft.show(this);
            }
            ft.commit();
        }
    }

        //onSaveInstanceState(),该方法在Activity的onSaveInstanceState()里面被回调
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // isHidden reflects the last hide or show done through a FragmentTransaction.
            outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mDrawbleRequest and mRequestQueue stay null until this point.
        init();
    }

    private void init() {
        mDrawbleRequest = GlideProvider.init(this);
        mRequestQueue = VolleyFactory.getRequestQueue();
    }

    /**
     * When offline, nothing is queued and no response callback will follow, so the refresh
     * indicator and dialog are cleared here before the toast.
     */
    public void httpRequest(DiverseRequest request) {
        if (MyApplication.isNetConnected()) {
            mRequestQueue.add(new GsonRequest(request));
        } else {
            stopRefreshOrLoadMore();
            closeDialog();
            Tools.showToast(MyApplication.getGlobalContext(), "当前没有可用网络");
        }
    }

    /**
     * No-op by default; subclasses override it to end pull-to-refresh or load-more when a request
     * cannot be sent.
     */
    protected void stopRefreshOrLoadMore(){};

    protected void bindEvenListener(){};

    protected void showDialog(){
        // The dialog is created on first use and reused; onDestroy nulls it, so the next call
        // builds a fresh one.
        if(dialog==null){
            dialog = new LoadingDialog(getActivity());
        }
        dialog.showDialog();
    };

    protected void closeDialog(){
        if(dialog!=null){
            dialog.closeDialog();
        }
    };

    public void startActivty(Class clz) {
        startActivity(new Intent(mContext, clz));
    }

    public void startActivty(Class clz, Bundle mBundle) {
        Intent mIntent = new Intent(mContext, clz);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void responseError(VolleyError error) {
        // Logging and the toast run only while the fragment is attached to an activity; the dialog
        // is closed either way.
        if (getActivity() != null) {
            LogUtil.e(error.getMessage());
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
                // Error types not matched above fall back to the error's own toString text.
                errorStr = error.toString();
            }
            if(!TextUtils.isEmpty(errorStr)){
                Toast.makeText(MyApplication.getGlobalContext(), errorStr, Toast.LENGTH_LONG).show();
            }
        }
        closeDialog();
    }

    @Override
    public void response(Object obj) {
        closeDialog();
    }

    @Override
    public void responseParseError(String json, String tag) {
        closeDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed before being dropped so it does not remain on screen after the
        // fragment is gone.
        closeDialog();
        dialog = null;
    }
}
