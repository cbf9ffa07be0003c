/*
 * Lists three fixed about-us entries, each a title plus a page address from Constant, and opens
 * the tapped one in WebViewActivity. The recycler is set up in onViewCreated and filled in
 * onActivityCreated, which the fragment lifecycle calls later, so mRecyclerView is found before
 * the adapter is attached.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AboutUsAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.object.bean.SafeBean;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

public class AboutUsFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private View mView;
    private RecyclerView mRecyclerView;
    private AboutUsAdapter aboutUsAdapter;

    /**
     * Shared by the adapter and onItemClick, so an adapter position is also an index into this
     * list.
     */
    private ArrayList<SafeBean> lists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // mContext is inherited from BaseFragment, as this class declares none.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // Rebuilt on each call; the order of the adds here is the order the rows show.
        lists = new ArrayList<>();
        SafeBean aboutUs = new SafeBean();
        aboutUs.setName("企业背景");
        aboutUs.setUrl(Constant.SAFE_ABOUT_US);
        lists.add(aboutUs);

        SafeBean aboutPartner = new SafeBean();
        aboutPartner.setName("合作伙伴");
        aboutPartner.setUrl(Constant.SAFE_ABOUT_PARTNER);
        lists.add(aboutPartner);

        SafeBean aboutDisclaimer = new SafeBean();
        aboutDisclaimer.setName("免责声明");
        aboutDisclaimer.setUrl(Constant.SAFE_ABOUT_DISCLAIMER);
        lists.add(aboutDisclaimer);

        aboutUsAdapter = new AboutUsAdapter(mContext, R.layout.item_about_us, lists);
        // Row taps come back to onItemClick below.
        aboutUsAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(aboutUsAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes lists directly, so position 1 is the second entry added in
        // initData.
        SafeBean bean = lists.get(position);
        Bundle mBunlde = new Bundle();
        // WebViewActivity receives the page title under "title" and the address under "url".
        mBunlde.putString("title", bean.getName());
        mBunlde.putString("url", bean.getUrl());
        startActivty(WebViewActivity.class, mBunlde);
    }
}
