/*
 * Shows a list of site-information entries fetched from the server under the "about_site_info"
 * key, and opens a tapped entry's page in WebViewActivity. onViewCreated finds the RecyclerView;
 * onActivityCreated then attaches an adapter over the shared `lists` and sends the request.
 * response appends the returned entries to that same list, and onItemClick reads from it by
 * position. Because the adapter and the click handler both use `lists`, it must exist before
 * either runs.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AboutUsAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.SafeBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.SafeResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

public class InformationFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private View mView;
    private RecyclerView mRecyclerView;
    private AboutUsAdapter aboutUsAdapter;
    private ArrayList<SafeBean> lists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in mView so initView can look up the RecyclerView once the
        // view is created.
        mView = inflater.inflate(R.layout.safe_recyclerview, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so mRecyclerView is already set when initData attaches
        // the adapter. The request comes last so the list exists before response adds to it.
        initData();
        request();
    }

    private void initData() {
        // The adapter is built over this same list object, so response fills it in place and only
        // needs a notify call.
        lists = new ArrayList<>();
        aboutUsAdapter = new AboutUsAdapter(mContext, R.layout.item_about_us, lists);
        aboutUsAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(aboutUsAdapter);
    }

    private void request() {
        showDialog();
        DiverseRequest diverseRequest = new DiverseRequest<SafeResponse>(mContext, this
                , "about_site_info", SafeResponse.class, null);
        httpRequest(diverseRequest);
    }

    @Override
    public void response(Object response) {
        super.response(response);
        SafeResponse bean = (SafeResponse) response;
        // A code of "0" counts as success; any other code shows the server's message as a toast
        // and leaves the list unchanged.
        if (bean.getCode().equals("0")) {
            ArrayList<SafeBean> arrays = bean.getData();
            if (arrays != null) {
                // Entries are added after any already present. A null data list adds nothing, but
                // the adapter is still refreshed.
                lists.addAll(arrays);
            }
            aboutUsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes `lists` directly, which matches the adapter's order because the
        // adapter was built over this list.
        SafeBean safeBean = lists.get(position);
        Bundle bundle = new Bundle();
        // WebViewActivity receives the entry's name under "title" and its address under "url".
        bundle.putString("title", safeBean.getName());
        bundle.putString("url", safeBean.getUrl());
        startActivty(WebViewActivity.class, bundle);
    }
}
