/*
 * Activity showing debt transfers as three tabs over a lazy view pager. onCreate sets the toolbar
 * and the title text, then initData builds the tab titles and hands them, with the fragment
 * manager, to TransferLazyAdapter.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.TransferLazyAdapter;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

//债权转让 Activity
public class PersonalClaimsTransferActivity extends BaseActivity  {
    /**
     * Order matters: index 0 is the first tab and page, and the adapter receives this same list.
     */
    private ArrayList<String> titleList = new ArrayList<String>();
    private TabLayout mTabLayout;
    private LazyViewPager mViewPager;
    private String cg_mobile;//存管电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_tablayout);
        ViewFinder mViewFinder=new ViewFinder(this) ;
        mViewFinder.setText(R.id.tv_title,getString(R.string.personal_debt)) ;
        Toolbar mToolbar=mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar=getSupportActionBar();
        // Emptied so that only the layout's own tv_title text shows, not a second action bar
        // title.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mTabLayout = mViewFinder.find(R.id.tablayout);
        mViewPager = mViewFinder.find(R.id.viewpager);
        mViewPager.setPageMargin(15);

        initData();

    }

    private void initData() {
        titleList.add("可转让");
        titleList.add("转让中");
        titleList.add("已转让");
        int i,j=titleList.size();
        for(i=0;i<j;i++)
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        TransferLazyAdapter adapter=new TransferLazyAdapter(getSupportFragmentManager(),titleList);
        mViewPager.setAdapter(adapter);
        // Linking the tabs to the pager rebuilds them from the adapter, so the adapter's titles
        // are what appear.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       // The up arrow closes the screen. The call still falls through to super for any further
       // handling.
       if(item.getItemId()==android.R.id.home)
           finish();
       return super.onOptionsItemSelected(item);
   }
}
