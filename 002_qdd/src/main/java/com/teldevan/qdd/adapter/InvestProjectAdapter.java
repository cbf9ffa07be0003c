/*
 * Feeds a RecyclerView with investment rows, plus an optional single header at position 0 and an
 * optional empty-state row that appears only when the data list is empty. Each bound holder whose
 * bean has a positive countdown is registered in a SparseArray keyed by bean id. A Timer started
 * in the constructor fires every second and posts a runnable to the Handler of the thread that
 * built the adapter, and that runnable refreshes those holders. When a bean's end time is reached,
 * its countdown is zeroed, its holder is dropped and an InvestData event goes to the default
 * EventBus. cancelRefreshTime stops the ticks and startRefreshTime resumes them.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.InvestViewHolder;
import com.teldevan.qdd.interf.IInvestItemListener;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.response.dataresult.InvestData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * <des>项目列表的适配器</des>
 */

public class InvestProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InvestBean> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private IInvestItemListener listener;
    private View mHeaderView;
    private View mEmptyView;

    private DrawableRequestBuilder mDrawableRequest;
    /**
     * Holders currently showing a running countdown, keyed by bean id, so a later bind for the
     * same id replaces the earlier entry. Binding and the refresh runnable both lock on this
     * object while touching it.
     */
    private final SparseArray<InvestViewHolder> mCountdownVHList;

    //handler对象
    private Handler mHandler = new Handler();
    /**
     * True while no timer is running, which makes repeated startRefreshTime calls a no-op. It
     * starts true so that the constructor's call schedules the first timer.
     */
    private boolean isCancel = true;
    private Timer mTimer;

    /**
     * View types: 0 for investment rows, 1 for the header, 2 for the empty row.
     */
    final int VIEW_TYPE_NORMAL = 0;
    final int VIEW_HEADER = VIEW_TYPE_NORMAL + 1;
    final int VIEW_EMPTY = VIEW_HEADER + 1;

    public InvestProjectAdapter(Context context, DrawableRequestBuilder drawableRequestBuilder, List<InvestBean> projectBeans, IInvestItemListener listener) {
        mContext = context;
        mDatas = projectBeans;
        this.listener = listener;
        this.mDrawableRequest = drawableRequestBuilder;
        mInflater = LayoutInflater.from(mContext);
        mCountdownVHList = new SparseArray<>();
        // Ticking begins as soon as the adapter is built; cancelRefreshTime is the way to stop it.
        startRefreshTime();
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so a fresh one is created on each
     * start. The TimerTask runs on the timer's background thread and only hands the runnable to
     * mHandler, so holder updates run on the handler's thread. A delay of 0 gives an immediate
     * first tick, then one every 1000 ms.
     */
    public void startRefreshTime() {
        if (isCancel) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            isCancel = false;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 1000);
        }
    }

    /**
     * Besides stopping the timer, this drops any tick that is already queued on the handler but
     * has not run yet.
     */
    public void cancelRefreshTime() {
        isCancel = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    //HeaderView数量
    public int getHeadersCount() {
        return mHeaderView == null ? 0 : 1;
    }

    //空布局数量
    public int getEmptyViewCount() {
        // The && binds tighter than ||, so the result is 1 only when the list is null or empty and
        // an empty view is set. For example, 3 items with an empty view give 0, and 0 items
        // without one also give 0.
        return mDatas != null && mDatas.size() > 0 || mEmptyView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return VIEW_HEADER;
        }
        int itemViewType;
        // Any non-header position is typed as empty when an empty view is set and there is no
        // data.
        if (getEmptyViewCount() > 0) {
            itemViewType = VIEW_EMPTY;
        } else {
            itemViewType = VIEW_TYPE_NORMAL;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_HEADER)
            return new HeaderViewHolder(mHeaderView);
        if (viewType == VIEW_EMPTY) {
            return new EmptyViewHolder(mEmptyView);
        } else {
            return new InvestViewHolder(mInflater.inflate(R.layout.item_invest_project, viewGroup, false), mContext, mDrawableRequest);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof HeaderViewHolder || viewHolder instanceof EmptyViewHolder)
            return;
        final InvestBean curItemInfo;
        final InvestViewHolder investViewHolder = (InvestViewHolder) viewHolder;
        // The data index skips the header row. With a header and 5 items, position 1 maps to index
        // 0; the empty count is always 0 whenever data exists.
        curItemInfo = mDatas.get(position - getHeadersCount() - getEmptyViewCount());
        investViewHolder.bindData(curItemInfo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recomputed at click time from the position captured when the row
                // was bound.
                listener.onInvestItemListener(mDatas.get(position - getHeadersCount() - getEmptyViewCount()));
            }
        });
        // Only beans with a positive countdown join the per-second refresh.
        if (curItemInfo.getCountdown() > 0) {
            synchronized (mCountdownVHList) {
                mCountdownVHList.put(curItemInfo.getId(), investViewHolder);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof InvestViewHolder) {
            InvestViewHolder investViewHolder = (InvestViewHolder) viewHolder;
            final InvestBean curItemInfo = investViewHolder.getBean();
            // Unregisters the holder once it leaves the screen, so the timer stops writing into a
            // view that may be rebound to another bean. It uses the bean last bound to this
            // holder.
            if (curItemInfo != null && curItemInfo.getCountdown() > 0) {
                mCountdownVHList.remove(curItemInfo.getId());
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header and an empty view with no data give 0 + 1 + 1 = 2 rows, and 4
        // items with a header give 5.
        return mDatas.size() + getHeadersCount() + getEmptyViewCount();
    }

    /**
     * 无数据的布局
     */
    public void setEmptyView(View emptyView) {
        // No notifyDataSetChanged happens here, so the new row count takes effect on the caller's
        // next refresh.
        this.mEmptyView = emptyView;
    }

    public void removeEmptyView() {
        if (mEmptyView != null) {
            this.mEmptyView = null;
        }
    }

    /**
     * 添加HeaderView
     */
    public void addHeaderView(View header) {
        // Only one header is kept, and a second call replaces it. The whole list is redrawn
        // because every data position shifts by one.
        if (header == null) {
            throw new RuntimeException("header is null");
        }

        mHeaderView = header;

        notifyDataSetChanged();
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Quick exit before taking the lock when nothing is counting down.
            if (mCountdownVHList.size() == 0) {
                return;
            }
            synchronized (mCountdownVHList) {
                // A single timestamp per tick, so every holder computes its remaining time from
                // the same instant.
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int key = mCountdownVHList.keyAt(i);
                    InvestViewHolder curViewHolder = mCountdownVHList.get(key);
                    // Expiry is reached when the wall clock hits the bean's end time. The entry is
                    // removed and i is stepped back, so the entry that slides into slot i is not
                    // skipped. One InvestData event is posted for each expired item.
                    if (currentTime >= curViewHolder.getBean().getEndTime()) {
                        curViewHolder.getBean().setCountdown(0);
                        mCountdownVHList.remove(key);
                        i--;
                        EventBus.getDefault().post(new InvestData());
                    } else {
                        curViewHolder.refreshTime(currentTime);
                    }
                }
            }


        }
    };

}
