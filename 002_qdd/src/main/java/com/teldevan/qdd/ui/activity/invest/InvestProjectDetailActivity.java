/*
 * Shows a loan project's detail pages as tabs, choosing between a pledge layout and a guarantee
 * layout from the "flag" extra. onCreate reads the extras and builds the toolbar. initData then
 * fills titleList and adds placeholder tabs, and request sends one "qian_detail" call; both the
 * response class and page_type in that call follow the same flag. response builds the lazy pager
 * adapter only when the server code is "0", so the pager stays empty until a successful answer
 * arrives; any other code shows the server message. titleList, flag and manager are shared between
 * initData and response, so initData must run before any response arrives.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.lazy.InvestProjectInfoLazyAdapter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AssureProjectResponse;
import com.teldevan.qdd.object.response.PledgeProjectResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function  : 投标详情页
 */
public class InvestProjectDetailActivity extends BaseActivity
{

    /**
     * Assigned in initData and handed to the adapter built in response; it stays null until
     * initData runs.
     */
    private FragmentManager manager;

    //标题集合
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * "1" selects the pledge variant; any other value selects the guarantee variant, in tabs,
     * request class and page_type alike.
     */
    private String flag;
    /**
     * Project id, sent as "sn" with the detail request.
     */
    private String sn;

    private LazyViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            flag = bundle.getString("flag");//flag  1 抵押  其他 担保
            sn = bundle.getString("sn");
        }
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title,getString(R.string.invest_project_detail));
        Toolbar mToolbar = (Toolbar)mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mTabLayout = (TabLayout)mViewFinder.find(R.id.tablayout);
        mViewPager = (LazyViewPager)mViewFinder.find(R.id.viewpager);
        mViewPager.setPageMargin(15);
        //数据的获取和初始化
        initData();
        showDialog();
        request();
    }

    /**
     * 数据的初始化
     */
    private void initData()
    {
        // Both variants add exactly three titles, and the list is passed unchanged to the adapter
        // together with the same flag.
        if(flag.equals("1"))//抵押
        {
            titleList.add("借款人信息");
            titleList.add("抵押物信息");
            titleList.add("相关资料");
        }
        else//担保
        {
            titleList.add("审核记录");
            titleList.add("项目信息");
            titleList.add("担保信息");
        }
        //添加Tab
        for(int i = 0,j = titleList.size();i < j;i++)
        {
           mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        }
        manager = getSupportFragmentManager();
    }

    /**
     * 请求网络
     */
    private void request()
    {
        // Both branches call the same "qian_detail" endpoint and differ only in the parsed
        // response class, which is what response later dispatches on.
        if(flag.equals("1"))
            httpRequest(new DiverseRequest<>(this,this,"qian_detail",PledgeProjectResponse.class,getRequestData()));
        else
            httpRequest(new DiverseRequest<>(this,this,"qian_detail",AssureProjectResponse.class,getRequestData()));
    }

    private HashMap<String,Object> getRequestData()
    {
        HashMap<String,Object> map = new HashMap<>();
        map.put("sn",sn);//标ID
        // page_type selects the data set on the server: "project_info" for pledge, "bondinfo" for
        // guarantee.
        if(flag.equals("1"))
            map.put("page_type","project_info");//抵押
        else
            map.put("page_type","bondinfo");//担保
        return map;
    }

    @Override
    public void response(Object obj)
    {
        super.response(obj);
        // The instanceof checks route on the class chosen in request; an object of any other type
        // gets only the base handling.
        if(obj instanceof PledgeProjectResponse)
        {
            PledgeProjectResponse response = (PledgeProjectResponse)obj;
            // "0" marks success; the whole response goes to the adapter so each page can read its
            // own section.
            if(response.getCode().equals("0"))
            {
                //Viewpager适配器的设置
                InvestProjectInfoLazyAdapter adapter = new InvestProjectInfoLazyAdapter(manager,titleList,flag,response);
                mViewPager.setAdapter(adapter);
                // setupWithViewPager removes the placeholder tabs from initData and recreates them
                // from the adapter, and setTabsFromPagerAdapter then sets them again from the same
                // adapter.
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setTabsFromPagerAdapter(adapter);
            }
            else
            {
                Tools.showToast(this,response.getMsg());
            }
        }
        else if(obj instanceof AssureProjectResponse)
        {
            AssureProjectResponse response = (AssureProjectResponse)obj;
            if(response.getCode().equals("0"))
            {
                //Viewpager适配器的设置
                InvestProjectInfoLazyAdapter adapter = new InvestProjectInfoLazyAdapter(manager,titleList,flag,response);
                mViewPager.setAdapter(adapter);
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setTabsFromPagerAdapter(adapter);
            }
            else
            {
                Tools.showToast(this,response.getMsg());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in onCreate closes this screen; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
