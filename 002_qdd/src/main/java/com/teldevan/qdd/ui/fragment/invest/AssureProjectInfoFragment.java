/*
 * Shows three HTML text blocks from the serializable "infoObj" argument and a list of material
 * groups from the "materialObj" argument. Tapping a group gathers the image paths of its entries
 * and opens ImagePageActivity with the group's name as title. Clicks index the same material list
 * the adapter was given, so rows and groups stay aligned.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ProjectMaterialAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.AssureProjectItemInfo;
import com.teldevan.qdd.object.bean.MaterialImg;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * 我要投资-担保--风控保障-保障信息
 */
public class AssureProjectInfoFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private View mView;
    private ProjectMaterialAdapter adapter;
    private AssureProjectItemInfo info;
    /**
     * The group list from "materialObj", shared by the adapter and onItemClick; a position in one
     * is a position in the other.
     */
    private ArrayList<ProjectMaterialBean> material;
    /**
     * Refilled on every click; it is cleared first so paths from an earlier tap don't remain.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_assure_info, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = (AssureProjectItemInfo) bundle.getSerializable("infoObj");
            // Cast unchecked to a list of ProjectMaterialBean; the argument must hold that type or
            // the error appears only when items are read.
            material = (ArrayList<ProjectMaterialBean>) bundle.getSerializable("materialObj");
        }
        // Needs info and material to be set already; initView dereferences info directly.
        initView();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mView);
        TextView mTvOne = (TextView) finder.find(R.id.tv_one);
        // Each of the three remarks is parsed with Html.fromHtml, so tags in them format the text.
        mTvOne.setText(Html.fromHtml(info.getRemark()));
        TextView mTvTwo = (TextView) finder.find(R.id.tv_two);
        mTvTwo.setText(Html.fromHtml(info.getRemark_rish()));
        TextView mTvThree = (TextView) finder.find(R.id.tv_three);
        mTvThree.setText(Html.fromHtml(info.getRemark_repay()));

        RecyclerView mRecyclerView = (RecyclerView) finder.find(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This is the same material instance that onItemClick reads, not a copy.
        adapter = new ProjectMaterialAdapter(mContext, R.layout.item_about_us, material);
        adapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        imgUrls.clear();
        // The position comes from the adapter built over material, so it is within that list's
        // range.
        ProjectMaterialBean bean = material.get(position);
        for (MaterialImg img : bean.getList()) {
            imgUrls.add(img.getPath());
        }
        Intent intent = new Intent(mContext, ImagePageActivity.class);//图片详情
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getCode_name());
        // Starts the viewer on the first image, and "title" labels it with the group's code name.
        bundle.putInt("position", 0);
        bundle.putStringArrayList("lists", imgUrls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
