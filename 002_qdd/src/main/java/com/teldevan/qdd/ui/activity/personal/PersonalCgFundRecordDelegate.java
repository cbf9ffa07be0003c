/*
 * Holds the fund record screen's views: a swipe-to-load layout around a vertical RecyclerView, a
 * date row, a reusable empty view and a two-column year/month options picker. initWidget must run
 * before the activity calls setRefreshLitener, setAdapter, setmFilterRecordInter and setTime,
 * because those methods use the views it looks up. When the user confirms a picker choice, the
 * selected year and month are stored in optYear and optMonth and filterRecord is called on the
 * registered FilterRecordInter. The activity then reads the values back through the getters to
 * build its next request.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FundRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.xmlparser.MonthModel;
import com.teldevan.qdd.object.xmlparser.YearModel;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.StrUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class PersonalCgFundRecordDelegate extends AppDelegate {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;
    private LinearLayout mDatelayout;
    private TextView mDateTv;
    /**
     * Both stay null until the first picker confirmation. optMonth is stored zero-padded to two
     * digits.
     */
    public String optYear;
    public String optMonth;
    // 自定义控件
    public OptionsPickerView pvOptions;
    private View mEmptyView;

    private FilterRecordInter mFilterRecordInter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_fund_record;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_fund_record));
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        mDatelayout = get(R.id.date_layout);
        mDateTv = get(R.id.date_tv);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        pvOptions = new OptionsPickerView(mContext);
        initEmptyView();
    }
    private void initEmptyView() {
        // Inflated without a parent. The same instance is handed to the adapter each time
        // setEmptyView is called.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        ((TextView)mEmptyView.findViewById(R.id.tv_hint)).setText("本月暂无流水");
    }
    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(mEmptyView);
    }
    public void setRefreshLitener(OnRefreshListener onRefreshListener,OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }
    public void setAdapter(FundRecordAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }
    public void stopRefreshOrLoadMore() {
        // Clears only whichever indicator is active, so it can be called after any response or
        // error.
        if (swipeToLoadLayout.isRefreshing()) swipeToLoadLayout.setRefreshing(false);
        if (swipeToLoadLayout.isLoadingMore()) swipeToLoadLayout.setLoadingMore(false);
    }
    public void setLoadMoreEnabled(boolean isLoadMore) {
        swipeToLoadLayout.setLoadMoreEnabled(isLoadMore);
    }
    public void setTime(final ArrayList<YearModel> years, final ArrayList<ArrayList<MonthModel>> months) {
        //二级联动效果
        pvOptions.setPicker(years, months, true);
        pvOptions.setTitle("");
        //设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0,0,0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String year = years.get(options1).getName();
                String month= months.get(options1).get(option2).getName();
                optYear = StrUtils.removeUnit(year,"年");
                optMonth = StrUtils.removeUnit(month,"月");
                mDateTv.setText(optYear + "-" + optMonth);
                // Padding happens after the label is set, so month 5 shows as "-5" in the date row
                // but is stored as "05" for the request.
                if (optMonth.length()<2) optMonth = "0"+optMonth;
                // Starts the reload in the activity through its filterRecord.
                if (mFilterRecordInter!=null) mFilterRecordInter.filterRecord();
            }
        });
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        // Preselects the current year and the current month. Calendar.MONTH is zero-based, so May
        // gives 4, which is the fifth and last entry of the current year's month list.
        pvOptions.setSelectOptions(0, month);
        // The label shows the current month, but optYear and optMonth are left null, so no filter
        // is sent until the user confirms a choice.
        mDateTv.setText(year+"-"+(month+1));
    }
    public String getOptYear() {
        return optYear;
    }

    public String getOptMonth() {
        return optMonth;
    }
    //弹出选择器
    public void showOptions() {
        pvOptions.show();
    }
    public void closeOptionsPickerView() {
        // Dismisses only when showing, so it can be called unconditionally.
        if (pvOptions.isShowing()) pvOptions.dismiss();
    }

    public FilterRecordInter getmFilterRecordInter() {
        return mFilterRecordInter;
    }

    public void setmFilterRecordInter(FilterRecordInter mFilterRecordInter) {
        this.mFilterRecordInter = mFilterRecordInter;
    }

    /**
     * Callback the activity implements to reload when a new year/month is confirmed.
     */
    public interface FilterRecordInter{
           void filterRecord();
    }
}
