/*
 * Shows a project's qualification materials as a list that cannot be refreshed, and opens an image
 * pager for the tapped entry. The list comes from the "array" argument read in onViewCreated, and
 * initView then builds the adapter on it. onItemClick collects that entry's image paths into
 * imgUrls and passes them to ImagePageActivity, with the entry's code name as the title and a
 * start position of 0.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ProjectMaterialAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.MaterialImg;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * 投资-机构资质
 */
public class PledgeProjectAboutFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private View mView;
    /**
     * Stays null when the fragment has no arguments bundle.
     */
    private ArrayList<ProjectMaterialBean> array;    //资质详情信息
    /**
     * Reused for every click and cleared at the start of each one.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProjectMaterialAdapter adapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.single_recyclerview, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Must be read before initView, because the adapter is built on this list.
            array = (ArrayList<ProjectMaterialBean>) mBundle.getSerializable("array");
        }
        initView();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mView);
        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) finder.find(R.id.swipeToLoadLayout);
        // Both gestures are turned off, so the layout only hosts the RecyclerView found as
        // swipe_target.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) finder.find(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ProjectMaterialAdapter(mContext, R.layout.item_about_us, array);
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Cleared first so the paths from an earlier click do not pile up with this entry's paths.
        imgUrls.clear();
        ProjectMaterialBean bean = array.get(position);
        for (MaterialImg img : bean.getList()) {
            imgUrls.add(img.getPath());
        }
        Intent intent = new Intent(mContext, ImagePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getCode_name());
        // The pager opens at the first image of the entry.
        bundle.putInt("position", 0);
        bundle.putStringArrayList("lists", imgUrls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
