/*
 * A toolbar screen with four tabs backed by ForumLazyAdapter in a LazyViewPager. It registers with
 * EventBus in onCreate and unregisters in onDestroy, so it can receive the ForumClassifyData the
 * categories page posts; it keeps that object and passes it to the post screen. The post button
 * sends the user to login when no token is stored.
 */
package com.teldevan.qdd.ui.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.ForumLazyAdapter;
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.ViewFinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The forum: pages hot, new, categories and mine; the toolbar leads to search and to a new post.
 */
public class ForumActivity extends BaseActivity {
    /**
     * Filled in onCreate before the adapter is created; its order is the order of the tabs.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * The categories the categories page loaded last, handed to a new post so it need not fetch
     * them again.
     */
    private ForumClassifyData classifyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        // Added to the application's activity list here and removed again in onDestroy.
        MyApplication.addActivity(this);
        // Registered before the pager is set up, so an event posted while the pages load can reach
        // this activity.
        EventBus.getDefault().register(this);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "论坛");
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The empty title hides the default one; tv_title shows the visible title instead.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mViewFinder.find(R.id.tv_search).setOnClickListener(this);
        mViewFinder.find(R.id.tv_post).setOnClickListener(this);

        TabLayout mTabLayout = mViewFinder.find(R.id.tablayout);
        LazyViewPager mViewPager = mViewFinder.find(R.id.viewpager);
        // Gap, in pixels, between pages while swiping.
        mViewPager.setPageMargin(15);
        titleList.add("热门");
        titleList.add("最新");
        titleList.add("分类");
        titleList.add("我的");
        ForumLazyAdapter adapter = new ForumLazyAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Keeps only the latest categories; a later event replaces the earlier one.
     */
    @Subscribe
    public void onEventMainThread(ForumClassifyData data) {
        classifyData = data;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                startActivty(ForumSearchActivity.class);
                break;
            case R.id.tv_post:
                // An empty token means the user is not logged in, so the login screen opens
                // instead of the post screen.
                if (TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(LoginAndRegActivity.class);
                } else if (classifyData != null && classifyData.getData() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("obj", classifyData);
                    startActivty(ForumPostActivity.class, mBundle);
                } else {
                    // Without extras the post screen fetches the categories itself.
                    startActivty(ForumPostActivity.class);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen instead of navigating to a parent.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        MyApplication.remove(this);
    }
}
