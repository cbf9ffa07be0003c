/*
 * Binds a TabLayout and a ViewPager, then links them through a PersonalFundRecordAdapter built
 * from the titles it is given. setDatas depends on initWidget having bound both views first. Each
 * title yields one tab, and the adapter receives the same list, so tabs and pages come from one
 * source.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalFundRecordAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.ArrayList;

public class PersonalFundRecordDelegate extends AppDelegate {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_fund_record;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_fund_record));

        mTabLayout = get(R.id.tablayout);
        mViewPager = get(R.id.viewpager);
        // Leaves a 15-pixel gap between neighbouring pages while swiping.
        mViewPager.setPageMargin(15);

    }

    public void setDatas(FragmentManager fragmentManager, ArrayList<String> titleList) {
        // The list size is read once into j, and one tab is added per title before the pager is
        // attached.
        for (int i = 0,j = titleList.size(); i < j; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        }

        PersonalFundRecordAdapter adapter = new PersonalFundRecordAdapter(fragmentManager,titleList);
        mViewPager.setAdapter(adapter);
        // Linking the tab layout to the pager keeps the selected tab and the visible page in step
        // in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }
}
