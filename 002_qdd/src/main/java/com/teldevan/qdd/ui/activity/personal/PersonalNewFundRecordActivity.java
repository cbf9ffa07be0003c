/*
 * Shows fund records on two lazily loaded tabbed pages, for today's records and for history, under
 * a toolbar with an up arrow. FundRecordLazyAdapter builds the pages from the title list, and the
 * TabLayout is linked to the LazyViewPager.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.FundRecordLazyAdapter;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * Description : 个人中心 - 资金流水
 */
public class PersonalNewFundRecordActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout             mTabLayout;
    private LazyViewPager mViewPager;

    private FundRecordLazyAdapter adapter;
    private ArrayList<String>     titleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_fund_record);
        // initView has to run first, because initData uses mViewPager and mTabLayout, which
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        // 初始化各控件
        ViewFinder mViewFinder = new ViewFinder(this);

        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The ActionBar title is blanked so that no default title text appears on the toolbar.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTabLayout = (TabLayout) mViewFinder.find(R.id.tablayout);
        mViewPager = (LazyViewPager) mViewFinder.find(R.id.viewpager);
        // Leaves a 15-pixel gap between neighbouring pages while swiping.
        mViewPager.setPageMargin(15);
    }

    private void initData() {
        titleList = new ArrayList<String>();
        titleList.add("今日流水");
        titleList.add("历史流水");
        // The adapter receives both titles in this order, so page 0 is today's records and page 1
        // is the history.
        adapter = new FundRecordLazyAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(adapter);
        // Creates one tab per adapter page, titled with the page title, and keeps tab selection
        // and page swipes in step.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //  监听toolbar图片点击事件
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
