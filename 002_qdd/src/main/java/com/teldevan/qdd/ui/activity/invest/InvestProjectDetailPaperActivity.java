/*
 * Shows a loan's project details, investment records and risk notice as three swipeable tabs,
 * opening on the tab given by the "showIndex" extra. onCreate sets up the toolbar and reads loansn
 * and loan_attribute. initData then creates the three fragments and hands them, with the titles,
 * to a lazy pager adapter. The first two fragments receive loansn and loan_attribute as arguments,
 * while the risk notice fragment gets none. This activity makes no network request itself.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.InvestProjectLazyAdapter;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.fragment.invest.InvestProjectDetailFragment;
import com.teldevan.qdd.ui.fragment.invest.InvestRecordFragment;
import com.teldevan.qdd.ui.fragment.invest.InvestRiskNoticeFragment;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Function  : 项目详情和投资记录、切换界面  借款详情页面
 */
public class InvestProjectDetailPaperActivity extends BaseActivity
{

    //标题集合
    private ArrayList<String> titleList = new ArrayList<>();

    private TabLayout mTabLayout;
    private LazyViewPager mViewPager;

    private String loansn;
    private String loan_attribute;

    /**
     * Index of the tab to open first; getInt yields 0 when the extra is absent, which opens the
     * project detail tab.
     */
    private int showIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        ViewFinder vf = new ViewFinder(this);
        vf.setText(R.id.tv_title,"投资详情");
        Toolbar mToolbar = (Toolbar)vf.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // getExtras is used without a null check, so the launching intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        showIndex = bundle.getInt("showIndex");
        loansn = bundle.getString("loansn");
        loan_attribute = bundle.getString("loan_attribute");
        mTabLayout = (TabLayout)vf.find(R.id.tablayout);
        mViewPager = (LazyViewPager)vf.find(R.id.viewpager);
        //设置页面间距
        mViewPager.setPageMargin(15);
        //初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        //标题集合
        titleList.add("项目详情");
        // Keep this order in step with the fragments list below, which holds the detail, record
        // and risk fragments at indexes 0, 1 and 2.
        titleList.add("投资记录");
        titleList.add("风险告知");

        //添加Tab
        for(int i = 0,j = titleList.size();i < j;i++)
        {
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        }

        //实例化Fragment
        InvestProjectDetailFragment projectDetailFragment = new InvestProjectDetailFragment();
        // Each fragment gets its own Bundle because setArguments keeps a reference to the bundle
        // it receives.
        Bundle bundle = new Bundle();
        bundle.putString("loansn",loansn);
        bundle.putString("loan_attribute",loan_attribute);
        projectDetailFragment.setArguments(bundle);
        InvestRecordFragment recordFragment = new InvestRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("loansn",loansn);
        bundle1.putString("loan_attribute",loan_attribute);
        recordFragment.setArguments(bundle1);
        InvestRiskNoticeFragment riskNoticeFragment = new InvestRiskNoticeFragment();

        //将Fragment集合起来
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(projectDetailFragment);
        fragments.add(recordFragment);
        fragments.add(riskNoticeFragment);

        //实例化适配器
        InvestProjectLazyAdapter adapter = new InvestProjectLazyAdapter(getSupportFragmentManager(),titleList,fragments);
        mViewPager.setAdapter(adapter);
        // setCurrentItem runs after setAdapter so the index refers to an existing page; for
        // example, showIndex 1 opens the investment records tab.
        mViewPager.setCurrentItem(showIndex);
        //设置缓冲的数量
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager replaces the tabs added by hand above with tabs taken from the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow closes this screen; the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
