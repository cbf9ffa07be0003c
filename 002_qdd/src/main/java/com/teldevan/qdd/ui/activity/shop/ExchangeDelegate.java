/*
 * Builds the exchange-record screen: initWidget looks up the toolbar, tab strip and lazy pager and
 * sets the title, and setDatas later fills the tabs and pages from one title list. setDatas uses
 * both widgets, so it must run after initWidget.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.ExchangeLazyAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;

import java.util.ArrayList;

/**
 * Tab：兑换记录页面视图
 * @see ExchangeLazyAdapter
 */

public class ExchangeDelegate extends AppDelegate 
{

    private TabLayout mTabLayout;
    private LazyViewPager mViewPager;

    @Override
    public int getRootLayoutId() 
    {
        return R.layout.activity_exchange;
    }

    @Override
    public Toolbar getToolbar() 
    {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() 
    {
        super.initWidget();
        setTitle(mContext.getString(R.string.shop_exchange_record));
        mTabLayout = get(R.id.tablayout);
        mViewPager = get(R.id.viewpager);
        // ViewPager.setPageMargin takes pixels, so the gap between pages is 15 px whatever the
        // screen density.
        mViewPager.setPageMargin(15);
    }


    /**
     * @param titleList 放置tab标签数据
     */

    public void setDatas(FragmentManager fragmentManager, ArrayList<String> titleList)
    {
        int size = titleList.size();
        for (int i = 0; i < size; i++) 
        {
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        }
        // The adapter gets the same titleList as the tabs, so the pager has one page for each
        // title. Linking the tab strip to the pager afterwards keeps tab selection and swiping in
        // step.
        ExchangeLazyAdapter termAdapter = new ExchangeLazyAdapter(fragmentManager,titleList);
        mViewPager.setAdapter(termAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(termAdapter);
    }

}
