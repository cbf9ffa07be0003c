/*
 * Supplies the view side of the invest-record list. initWidget finds the refresh layout and
 * RecyclerView, restyles the list, and prebuilds an empty-state view and a novice-experience card.
 * Presenters pass in either adapter type, attach or detach the card as a footer, switch the
 * empty-state hint by a status flag, and fill the card from a NoviceBean. After each reply a
 * presenter calls stopRefreshOrLoadMore and setLoadMoreEnabled. Every public method reads fields
 * set in initWidget, so initWidget must run first.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalCgInvestRecordAdapter;
import com.teldevan.qdd.adapter.PersonalInvestRecordAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.bean.NoviceBean;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;

public class PersonalInvestRecordDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.single_recyclerview;
    }

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerview;
    private View mEmptyView;
    private TextView mTvEmptyHint;
    /**
     * Inflated from the header layout but attached through addFooterView, and the novice_ fields
     * below point into it.
     */
    private View footview;
    private TextView novice_money, novice_rate, novice_rete_time, novice_desc, novice_invest_time, novice_title;

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        mRecyclerview = get(R.id.swipe_target);
        // Fully opaque ARGB colour value.
        mRecyclerview.setBackgroundColor(0xfff4f4f4);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Removes any padding the shared layout applies to the list.
        mRecyclerview.setPadding(0, 0, 0, 0);
        initEmptyView();
        initHeaderView();
    }

    private void initHeaderView() {
        footview = mContext.getLayoutInflater().inflate(R.layout.header_invest_record, null);
        novice_money = (TextView) footview.findViewById(R.id.novice_money);
        novice_rate = (TextView) footview.findViewById(R.id.novice_rate);
        novice_rete_time = (TextView) footview.findViewById(R.id.novice_rete_time);
        novice_desc = (TextView) footview.findViewById(R.id.novice_desc);
        novice_invest_time = (TextView) footview.findViewById(R.id.novice_invest_time);
        novice_title = (TextView) footview.findViewById(R.id.novice_title);
    }

    private void initEmptyView() {
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_integral, null);
        mTvEmptyHint = (TextView) mEmptyView.findViewById(R.id.tv_hint);
        mTvEmptyHint.setText("暂无投资记录");
    }

    /**
     * Flags "0" and "1" each have their own hint, and any other value shows the cancelled-records
     * text. A null flag throws at the first equals call.
     */
    public void setEmptyText(String flag) {
        if (flag.equals("0")) {
            mTvEmptyHint.setText("没有适合的投资记录，快去投资吧～");
        } else if (flag.equals("1")) {
            mTvEmptyHint.setText("暂无待处理记录～");
        } else {
            mTvEmptyHint.setText("暂无撤销记录～");
        }
    }

    public void setAdapter(PersonalInvestRecordAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * Takes any BaseQuickAdapter, so presenters with other adapter types can share this view.
     */
    public void setCgAdapter(BaseQuickAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * Adds the single prebuilt footview, and getFooterViewCount lets a caller see whether it is
     * already attached.
     */
    public void addFooterView(PersonalCgInvestRecordAdapter adapter) {
        adapter.addFooterView(footview);
    }

    public void removeFooterView(PersonalCgInvestRecordAdapter adapter) {
        adapter.removeFooterView();
    }

    public int getFooterViewCount(PersonalCgInvestRecordAdapter adapter) {
        return adapter.getFooterViewsCount();
    }

    public void removeHeaderView(PersonalCgInvestRecordAdapter adapter) {
        adapter.removeHeaderView();
    }

    public void setEmptyView(BaseQuickAdapter adapter) {
        adapter.setEmptyView(mEmptyView);
    }

    public void removeEmptyView(PersonalCgInvestRecordAdapter adapter) {
        adapter.removeEmptyView();
    }

    public int getEmptyCount(PersonalCgInvestRecordAdapter adapter) {
        return adapter.getmEmptyViewCount();
    }


    /**
     * 设置刷新监听
     *
     * @param refreshListener
     * @param loadMoreListener
     */
    public void setRefreshLitener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setNoviceData(NoviceBean noviceBean) {
        novice_title.setText(noviceBean.getTitle());
        novice_money.setText(noviceBean.getLoan_money() + "元");
        novice_rate.setText(noviceBean.getYear_rate() + "%");
        novice_rete_time.setText(noviceBean.getDays());
        novice_invest_time.setText(noviceBean.getAddtime());
        String time = "到期后用户获得体验券产生的利息" + noviceBean.getRate_money() + "元，体验券金额由平台回收";
        // Finds where the amount starts inside the built sentence so that only the amount is
        // coloured. For example, an amount of "1.50" gives a span over those 4 characters.
        int index = time.indexOf(noviceBean.getRate_money());
        SpannableStringBuilder str = new SpannableStringBuilder(time);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
        // of the amount.
        str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_blue)), index, index + noviceBean.getRate_money().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        novice_desc.setText(str);
    }


    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
