/*
 * Shows a guarantee company's name, its HTML description and a list of material groups, all taken
 * from the serializable "bondObj" argument. Tapping a group collects that group's image paths and
 * opens ImagePageActivity on the first of them. The click handler indexes the same list the
 * adapter displays.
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
import com.teldevan.qdd.object.bean.AssureBondCompanyInfo;
import com.teldevan.qdd.object.bean.MaterialImg;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * 我要投资-担保--风控保障-保障材料
 */
public class AssureProjectBondFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private View mView;
    private ProjectMaterialAdapter adapter;
    /**
     * Set in onViewCreated from the arguments; initView dereferences it, so the fragment needs a
     * "bondObj" argument.
     */
    private AssureBondCompanyInfo info;
    /**
     * Reused on every click and cleared first, so only the tapped group's paths are passed.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_assure_bond,null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = (AssureBondCompanyInfo) bundle.getSerializable("bondObj");
        }
        // Must come after info is read, because every field set in initView comes from info.
        initView();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mView);
        TextView mTvOne = (TextView) finder.find(R.id.tv_one);
        mTvOne.setText(info.getName());
        TextView mTvTwo = (TextView) finder.find(R.id.tv_two);
        // The description is rendered as HTML, so its markup is parsed instead of shown as text.
        mTvTwo.setText(Html.fromHtml(info.getDesc()));

        RecyclerView mRecyclerView = (RecyclerView) finder.find(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shows info.getImg(), and onItemClick indexes that same list, so the tapped
        // position maps straight to its group.
        adapter = new ProjectMaterialAdapter(mContext, R.layout.item_about_us, info.getImg());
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
        // Looked up again from info, not from the adapter, so this depends on the list still being
        // the one passed to the adapter.
        ProjectMaterialBean bean = info.getImg().get(position);
        for (MaterialImg img:bean.getList()) {
            imgUrls.add(img.getPath());
        }
        Intent intent = new Intent(mContext, ImagePageActivity.class);//图片详情
        Bundle bundle = new Bundle();
        bundle.putString("title",bean.getCode_name());
        // Position 0 makes the viewer open on the group's first image; "lists" holds all of its
        // paths in order.
        bundle.putInt("position",0);
        bundle.putStringArrayList("lists",imgUrls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
