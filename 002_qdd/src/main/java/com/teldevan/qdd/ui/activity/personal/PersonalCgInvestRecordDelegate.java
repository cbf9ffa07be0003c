/*
 * Delegate for the lending-record screen: it builds the tabs and a lazy view pager from a title
 * list, and inflates a separate filter panel with time and loan-status grids. The presenter must
 * let initWidget run first, because it fills every view field. After that the presenter supplies
 * the two filter adapters and the click listeners, and calls showFramentDialogView to open or
 * close the panel through FragmentDialogUtil. Changing tabs shows the filter button only on the
 * first tab.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestRecordFilterAdapter;
import com.teldevan.qdd.adapter.lazy.PInvestRecordAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.interf.CustomClickListener;
import com.teldevan.qdd.object.bean.InvestRecordFilterBean;
import com.teldevan.qdd.ui.widget.viewpager.LazyViewPager;
import com.teldevan.qdd.util.FragmentDialogUtil;

import java.util.ArrayList;

//出借记录
public class PersonalCgInvestRecordDelegate extends AppDelegate implements TabLayout.OnTabSelectedListener {

    private RecyclerView mFiltrateTime;
    private RecyclerView mFiltrateStatus;
    private RecyclerView mFiltrateTransfer;
    private LinearLayout mLinearFater;


    private TabLayout mTabLayout;
    private LazyViewPager mViewPager;
    private TextView mTvFiltrate;
    private LinearLayout mLinearLayout;
    private TextView loanTypeTv;

    /**
     * The panel is inflated once, and the same view instance is handed to FragmentDialogUtil each
     * time it is shown.
     */
    public View diaglogView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cg_invest_record;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.invest_record));
        mTvFiltrate = get(R.id.tv_filtrate);
        mTabLayout = get(R.id.tablayout);
        mViewPager = get(R.id.viewpager);
        // Sets a fixed gap of 15 between adjacent pages.
        mViewPager.setPageMargin(15);
        // Inflating the panel here means its views exist before the presenter calls
        // setFiltrateAdapter, setOnClick or changeLoanStatus; any of those would throw if called
        // earlier.
        inflaterFragmentDialogView();


    }

    private void inflaterFragmentDialogView() {
        //出借记录 Dialog
        mContext.getLayoutInflater();
        // It is inflated with no parent, so it is not part of this screen's hierarchy until
        // FragmentDialogUtil shows it.
        diaglogView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_invest_record_filtrate, null);
        loanTypeTv = diaglogView.findViewById(R.id.loan_type_tv);
        mLinearLayout = diaglogView.findViewById(R.id.linearlayout);
        mLinearFater = diaglogView.findViewById(R.id.linear_fater);
        mFiltrateTime = diaglogView.findViewById(R.id.recyclerview_time);
        // Four options per row, so six time options take two rows (four, then two).
        mFiltrateTime.setLayoutManager(new GridLayoutManager(mContext, 4));
        mFiltrateStatus = diaglogView.findViewById(R.id.recyclerview_loan_status);
        mFiltrateStatus.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    public void changeLoanStatus(String loan) {
        loanTypeTv.setText(loan);
    }

    public void setFiltrateAdapter(InvestRecordFilterAdapter adapterTime, InvestRecordFilterAdapter adapterStatus) {
        mFiltrateTime.setAdapter(adapterTime);
        mFiltrateStatus.setAdapter(adapterStatus);
    }

    public void hideFilter() {
        mTvFiltrate.setVisibility(View.GONE);
    }

    /**
     * Both the panel's outer container and its inner layout share one listener, while the filter
     * button gets the custom listener.
     */
    public void setOnClick(View.OnClickListener listener, CustomClickListener customClickListener) {
        mLinearFater.setOnClickListener(listener);
        mLinearLayout.setOnClickListener(listener);
        mTvFiltrate.setOnClickListener(customClickListener);
    }

    //显示或关闭对话框
    public void showFramentDialogView() {
        // Branches on whether the panel is attached and visible. When it opens, the button label
        // becomes "确定" (confirm), and when it closes the label goes back to "筛选" (filter).
        if (!diaglogView.isShown()) {
            FragmentDialogUtil.showFragment(diaglogView);
            mTvFiltrate.setText("确定");
        } else {
            FragmentDialogUtil.removeDialog(diaglogView.getContext());
            mTvFiltrate.setText("筛选");
        }
    }

    /**
     * Reports the same attached-and-visible state that the toggle checks.
     */
    public boolean isShown() {
        return diaglogView.isShown();
    }

    public void setDatas(FragmentManager manager, ArrayList<String> titleList, InvestRecordFilterBean filterBean) {
        // j is the tab count; the loop adds one tab per title, in list order.
        int i, j = titleList.size();
        for (i = 0; i < j; i++)
            mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(i)));
        PInvestRecordAdapter adapter = new PInvestRecordAdapter(manager, titleList, filterBean);
        mViewPager.setAdapter(adapter);
        // Linking the tabs to the pager repopulates them from the adapter's page titles, so the
        // titles given to the adapter decide what the tabs show.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        // Registered last so that tab changes after setup drive the filter button's visibility.
        mTabLayout.setOnTabSelectedListener(this);
    }

    /**
     * The tag "investRecord" lets the fragment be found again later with findFragmentByTag. The
     * commit is applied asynchronously.
     */
    public void setInitFragment(FragmentManager manager, Fragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frame_container, fragment, "investRecord");
        ft.commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only the first tab has a filter, so moving to tab 2 hides the button and moving back
        // shows it again, even after hideFilter.
        if (position == 0) {
            mTvFiltrate.setVisibility(View.VISIBLE);
        } else {
            mTvFiltrate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
