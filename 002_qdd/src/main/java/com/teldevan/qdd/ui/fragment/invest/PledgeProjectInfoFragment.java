/*
 * Reads a pledge-project borrower bean from the fragment arguments and shows its sex, age,
 * education, location, children and marital status in a fixed layout. onCreateView inflates the
 * layout and keeps its root. onViewCreated then reads the "obj" argument, looks up the six text
 * views and fills them, in that order, because setBasicData needs both the bean and the views.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.PledgeProjectUserBean;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.util.ViewFinder;

/**
 *
 * @description: 抵押标项目信息
 */

public class PledgeProjectInfoFragment extends BaseFragment {
    private View mView;
    private TextView mTvSex;
    private TextView mTvAge;
    private TextView mTvEducation;
    private TextView mTvChildren;
    private TextView mTvLocation;
    private TextView mTvMarry;

    /**
     * Stays null when the fragment has no arguments; setBasicData then throws on its first access,
     * and the catch leaves every view unchanged.
     */
    private PledgeProjectUserBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_info, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle mBundle = getArguments();//从activity传过来的Bundle
        if (mBundle != null) {
            // The "obj" entry must hold a PledgeProjectUserBean; any other Serializable type makes
            // this cast throw ClassCastException.
            bean = (PledgeProjectUserBean) mBundle.getSerializable("obj");
        }
        initView();

        setBasicData();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(mView);
        mTvSex = (TextView) finder.find(R.id.tv_sex);
        mTvAge = (TextView) finder.find(R.id.tv_age);
        mTvEducation = (TextView) finder.find(R.id.tv_education);
        mTvChildren = (TextView) finder.find(R.id.tv_children);
        mTvLocation = (TextView) finder.find(R.id.tv_location);
        mTvMarry = (TextView) finder.find(R.id.tv_marry);
    }

    /**
     * Gender, children and marriage arrive as strings, and only "1" maps to the first label. Any
     * other value, such as "0", "2" or an empty string, gets the second label: for example, child
     * "2" shows "无".
     */
    private void setBasicData() {
        try {
            if (bean.getGender().equals("1")) {
                mTvSex.setText("男");
            } else {
                mTvSex.setText("女");
            }
            mTvAge.setText(bean.getAge());
            mTvEducation.setText(bean.getEducation());
            mTvLocation.setText(bean.getCenses());
            if (bean.getChild().equals("1")) {
                mTvChildren.setText("有");
            } else {
                mTvChildren.setText("无");
            }
            if (bean.getIsmarry().equals("1")) {
                mTvMarry.setText("已婚");
            } else {
                mTvMarry.setText("未婚");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
