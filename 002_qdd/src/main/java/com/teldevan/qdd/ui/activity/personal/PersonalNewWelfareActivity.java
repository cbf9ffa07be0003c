/*
 * Shows the user's welfare items on two tabbed lazy pages, coupons and cash red packets, under a
 * toolbar with an up arrow and a usage-rules menu item. NewWelfareLazyAdapter builds the pages
 * from titleList, and the TabLayout follows the LazyViewPager. The menu item opens WebViewActivity
 * on the Constant.MY_WELFARE page.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.NewWelfareLazyAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

/**
 * Description : 个人中心 - 新版的我的福利
 */
public class PersonalNewWelfareActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout             mTabLayout;
    private LazyViewPager mViewPager;
    /**
     * Filled once in initData. Its order sets the page order: coupons first, then red packets.
     */
    private ArrayList<String>     titleList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_new_welfare);
        // Registers this activity in MyApplication's activity list.
        MyApplication.addActivity(this);

        ViewFinder mViewFinder = new ViewFinder(this);
        // The visible title is set on the layout's own tv_title view, because the ActionBar title
        // is blanked just below.
        mViewFinder.setText(R.id.tv_title, "我的福利");

        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTabLayout = (TabLayout) mViewFinder.find(R.id.tablayout);
        mViewPager = (LazyViewPager) mViewFinder.find(R.id.viewpager);
        mViewPager.setPageMargin(15);

        // The tab and pager fields have to be assigned before initData runs, since it uses both.
        initData();
    }

    private void initData() {
        titleList.add("优惠券");
        titleList.add("现金红包");
        // One tab is added for each title, in list order.
        for (int i = 0, j = titleList.size(); i < j; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        }
        NewWelfareLazyAdapter adapter = new NewWelfareLazyAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager fills the tabs from the adapter's page titles and links tab taps to
        // page changes in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_right, menu);
        // The inflated menu's single item is relabelled with the usage-rules text.
        menu.findItem(R.id.single_right).setTitle("使用规则");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //  监听toolbar图片点击事件
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.single_right) {
            // The "title" and "url" keys are what this screen passes to WebViewActivity. The URL
            // comes from Constant.MY_WELFARE.
            Bundle rulesBundle = new Bundle();
            rulesBundle.putString("title", "使用规则");
            rulesBundle.putString("url", Constant.MY_WELFARE);
            startActivty(WebViewActivity.class, rulesBundle);
        }

        // super is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
}
