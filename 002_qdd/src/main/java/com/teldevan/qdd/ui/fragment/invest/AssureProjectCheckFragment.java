/*
 * Lists the project's audit materials from the "materialObj" argument in a RecyclerView with
 * pull-to-refresh and load-more turned off. When that list is null or empty, the adapter shows an
 * empty view with a hint. A tap collects the image paths of the tapped material and opens
 * ImagePageActivity at the first image, with the material's code name as the title.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ProjectMaterialAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.MaterialImg;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

import java.util.ArrayList;

/**
 * 我要投资-担保--审核记录: the audited materials of the project, each opening its images.
 * InvestProjectInfoLazyAdapter shares one Bundle among its pages, so "materialObj" is there once
 * the neighbouring 项目信息 page has been built (the pager builds it in the same pass).
 */
public class AssureProjectCheckFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Null when there are no arguments or no "materialObj"; the adapter then starts with no items.
     */
    private ArrayList<ProjectMaterialBean> material;
    /**
     * Reused for every tap, so it is cleared before it is filled.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_titlebar_recycleview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast; if the Serializable stored there is of another type, the failure
            // only shows when the elements are read.
            material = (ArrayList<ProjectMaterialBean>) bundle.getSerializable("materialObj");
        }
        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // The list comes fully formed in the arguments, so refreshing or paging would load nothing
        // new.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ProjectMaterialAdapter adapter = new ProjectMaterialAdapter(mContext, R.layout.item_about_us, material);
        if (material == null || material.isEmpty()) {
            // Inflated with a null parent, so the adapter gives it its own layout.
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
            ((TextView) emptyView.findViewById(R.id.tv_hint)).setText("暂无审核记录");
            adapter.setEmptyView(emptyView);
        }
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Without clearing, the paths from an earlier tap would be added to this one's images.
        imgUrls.clear();
        ProjectMaterialBean bean = material.get(position);
        for (MaterialImg img : bean.getList()) {
            imgUrls.add(img.getPath());
        }
        Intent intent = new Intent(mContext, ImagePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getCode_name());
        // The viewer opens at the first image of the material.
        bundle.putInt("position", 0);
        bundle.putStringArrayList("lists", imgUrls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
