/*
 * Lists group-purchase investment items in a RecyclerView and ticks their countdowns once a
 * second. Binding a row whose item has a positive countdown registers its view holder in a map
 * keyed by item id, and recycling the holder removes it. A Timer started by the constructor posts
 * a runnable to the Handler every 1000 ms. The runnable refreshes each registered holder against
 * the current time. Once an item's end time has passed, it zeroes that item's countdown, drops the
 * item from the map and posts an event on the default EventBus. cancelRefreshTime stops the
 * ticking and startRefreshTime resumes it.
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
import com.teldevan.qdd.adapter.base.InvestAssembleViewHolder;
import com.teldevan.qdd.interf.IInvestItemListener;
import com.teldevan.qdd.object.bean.AssembleCountDownBean;
import com.teldevan.qdd.object.bean.InvestBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 团购的投标项目列表
 */

public class InvestAssembleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context                             mContext;
    private List<InvestBean>                    mDatas;
    private LayoutInflater                      mInflater;
    /**
     * The Handler is tied to the looper of the thread that builds the adapter, normally the main
     * thread. The timer's background thread hands each tick to that thread, so view updates happen
     * there.
     */
    private Handler             mHandler = new Handler();
    private IInvestItemListener listener;
    private DrawableRequestBuilder mDrawableRequest;

    private Timer              mTimer;
    /**
     * True whenever no timer is running. startRefreshTime schedules a new timer only while it is
     * true, so repeated calls don't stack timers.
     */
    private boolean            isCancel = true;
    /**
     * Holders whose items are still counting down, keyed by item id. The tick loop and the bind
     * step both lock on this map while changing it.
     */
    private final SparseArray<InvestAssembleViewHolder> mCountdownVHList;

    public InvestAssembleAdapter (Context context, DrawableRequestBuilder drawableRequest, List<InvestBean> datas, IInvestItemListener listener)
    {
        super();
        this.mContext = context;
        this.mDatas = datas;
        this.listener = listener;
        this.mDrawableRequest = drawableRequest;
        this.mInflater = LayoutInflater.from(mContext);
        mCountdownVHList = new SparseArray<>();
        startRefreshTime();
    }

    public void startRefreshTime ()
    {
        if (isCancel) {
            if (mTimer != null) mTimer.cancel();
            isCancel = false;
            mTimer = new Timer();
            // The task fires at once and then every 1000 ms on the Timer's own thread. It only
            // posts the runnable, and the real work runs on the handler's thread.
            mTimer.schedule(new TimerTask()
            {
                @Override
                public void run ()
                {
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 1000);
        }
    }

    public void cancelRefreshTime ()
    {
        isCancel = true;
        if (mTimer != null) mTimer.cancel();
        // Removing callbacks drops a tick that was already posted but has not run yet, so no
        // refresh follows the cancel.
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    /**
     * 每秒刷新倒计时，到期的项目移出列表并发送通知
     */
    private Runnable mRefreshTimeRunnable = new Runnable()
    {
        @Override
        public void run ()
        {
            if (mCountdownVHList.size() == 0) {
                return;
            }
            synchronized (mCountdownVHList) {
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int curKey = mCountdownVHList.keyAt(i);
                    InvestAssembleViewHolder curViewHolder = mCountdownVHList.get(curKey);
                    // Holders are compared against the item's end time in milliseconds, the same
                    // clock as System.currentTimeMillis.
                    if (currentTime >= curViewHolder.getBean()
                                                    .getEndTime()) {
                        curViewHolder.getBean()
                                     .setCountdown(0);
                        mCountdownVHList.remove(curKey);
                        // Removing at index i shifts later entries down one place, so i steps back
                        // to revisit the slot. With keys 7 and 9 where 7 expires, 9 moves to index
                        // 0, and i-- makes the next pass read index 0.
                        i--;
                        // One event is posted for each item that expires during this tick.
                        EventBus.getDefault()
                                .post(new AssembleCountDownBean());
                    } else {
                        curViewHolder.refreshTime(currentTime);
                    }
                }
            }

        }
    };

    final int VIEW_TYPE_NORMAL = 0;
    final int VIEW_EMPTY       = 1;
    //数据为空的View
    private View mEmptyView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
        // The empty type is returned only when mEmptyView is non-null, so the empty holder never
        // wraps a null view.
        return viewType == VIEW_EMPTY ? new EmptyViewHolder(mEmptyView)
                : new InvestAssembleViewHolder(mInflater.inflate(R.layout.item_invest_project, parent, false), mContext, mDrawableRequest);
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position)
    {
        if (!(holder instanceof EmptyViewHolder)) {
            InvestAssembleViewHolder investViewHolder = (InvestAssembleViewHolder) holder;
            // The empty-row count is zero whenever data exists, so positions map straight to list
            // indexes.
            InvestBean curItemInfo = mDatas.get(position - getEmptyViewCount());
            investViewHolder.bindData(curItemInfo);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View v)
                {
                    // The click handler reads the list again when clicked, using the position
                    // captured when the row was bound.
                    listener.onInvestItemListener(mDatas.get(position - getEmptyViewCount()));
                }
            });
            // Only items still counting down are tracked. A put with an id that is already present
            // replaces the old holder, so a rebound item ticks through its newest holder.
            if (curItemInfo.getCountdown() > 0) {
                synchronized (mCountdownVHList) {
                    mCountdownVHList.put(curItemInfo.getId(), investViewHolder);
                }
            }

        }
    }

    @Override
    public void onViewRecycled (RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);
        if (holder instanceof InvestAssembleViewHolder) {
            InvestAssembleViewHolder investViewHolder = (InvestAssembleViewHolder) holder;
            InvestBean                          curItemInfo   = investViewHolder.getBean();
            // Untracks the holder's current item by id, so a holder reused for another row stops
            // ticking for its old item.
            if (curItemInfo != null && curItemInfo.getCountdown() > 0) {
                mCountdownVHList.remove(curItemInfo.getId());
            }
        }
    }

    @Override
    public int getItemViewType (int position)
    {
        // The empty row appears only when an empty view is set and there is no data.
        return getEmptyViewCount() > 0 ? VIEW_EMPTY : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount ()
    {
        // Three items give 3. No data with an empty view set gives 1. No data and no empty view
        // gives 0.
        return mDatas.size() + getEmptyViewCount();
    }

    /**
     * 检查是否需要增加一行的空view
     */
    public int getEmptyViewCount ()
    {
        // Null or empty data alone is not enough: without an empty view this returns 0 and the
        // list shows nothing.
        if ((mDatas == null || mDatas.size() <= 0) && mEmptyView != null) {
            return 1;
        }
        return 0;
    }

    //设置数据为空的View
    public void setEmptyView (View emptyView)
    {
        this.mEmptyView = emptyView;
    }

    //移除空布局
    public void removeEmptyView ()
    {
        if (mEmptyView != null) {
            // Nothing notifies the RecyclerView here, so the row count changes only after the
            // caller triggers a refresh.
            this.mEmptyView = null;
        }
    }

    /**
     * Wraps the caller-supplied empty view. onBindViewHolder skips it, so it is never bound to
     * data.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public EmptyViewHolder (View itemView)
        {
            super(itemView);
        }
    }
}
