/*
 * Shows a three-tab screen whose tabs and pages both come from one title list, handed to
 * SafeLazyAdapter and a LazyViewPager. onCreate sets the layout, registers the activity with
 * MyApplication (onDestroy removes it again), sets up the toolbar with an up arrow, and then
 * initData builds the tabs and links them to the pager.
 */
package com.teldevan.qdd.ui.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.SafeLazyAdapter;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

public class SafeActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private LazyViewPager mViewPager;
    /**
     * The order of the entries sets the tab order, and the same list is given to the pager adapter
     * for its pages.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        MyApplication.addActivity(this);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "信息披露");

        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The ActionBar title is left empty because the screen title is shown in the tv_title
        // TextView instead.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTabLayout = mViewFinder.find(R.id.tablayout);
        mViewPager = mViewFinder.find(R.id.viewpager);
        mViewPager.setPageMargin(15);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private void initData() {
        titleList.add("信息披露");
        titleList.add("关于我们");
        titleList.add("安全保障");
        int j = titleList.size();
        for (int i = 0; i < j; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        }

        SafeLazyAdapter adapter = new SafeLazyAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(adapter);
        // Links the tabs and the pager, so selecting a tab changes the page and swiping changes
        // the selected tab.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
