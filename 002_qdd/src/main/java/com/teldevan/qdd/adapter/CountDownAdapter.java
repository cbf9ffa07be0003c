/*
 * Shows activity banners with live countdowns in a RecyclerView. The constructor starts a Timer
 * that every 1000 ms posts mRefreshTimeRunnable to a Handler, and that runnable pushes the time
 * left to every holder registered in mCountdownVHList. A holder is registered under its bean id
 * when bound to a bean with a positive countdown, and removed when recycled or when its end time
 * passes, at which point the bean's countdown is zeroed and an ActivityData is posted on EventBus.
 * cancelRefreshTime stops the ticks and startRefreshTime resumes them.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.CountDownBean;
import com.teldevan.qdd.object.response.dataresult.ActivityData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CountDownAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private Timer mTimer;
    /**
     * A no-argument Handler uses the Looper of the thread building the adapter, so building it on
     * the main thread keeps view updates there even though the Timer runs on its own thread.
     */
    private Handler mHandler = new Handler();
    /**
     * True while no timer is running; starting true lets the constructor's call schedule, and
     * repeated start calls do nothing until cancelRefreshTime sets it again.
     */
    private boolean isCancel = true;

    private List<CountDownBean> mDatas;

    private DrawableRequestBuilder<String> mDrawableRequest;

    /**
     * Holders that still need ticks, keyed by bean id; a later bind with the same id replaces the
     * earlier holder.
     */
    private final SparseArray<MyEventViewHolder> mCountdownVHList;

    public CountDownAdapter(Context context, DrawableRequestBuilder<String> mDrawableRequest, List<CountDownBean> datas) {
        mContext = context;

        mDatas = datas;
        this.mDrawableRequest = mDrawableRequest;

        mCountdownVHList = new SparseArray<MyEventViewHolder>();

        startRefreshTime();
    }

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

    public void cancelRefreshTime() {
        isCancel = true;

        if (mTimer != null) {
            mTimer.cancel();
        }

        // Also removes a tick that was already posted but not yet run, so no refresh follows the
        // cancel.
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    @Override
    public MyEventViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new MyEventViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CountDownBean curItemInfo = mDatas.get(position);

        final MyEventViewHolder mHolder = (MyEventViewHolder) holder;
        mHolder.bindData(curItemInfo, mDrawableRequest);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at the bound position when clicked and posts that bean on
                // EventBus.
                EventBus.getDefault().post(mDatas.get(position));
            }
        });
        // Finished items are not registered, so the runnable never touches them; they keep the
        // all-zero display set by bindData.
        if (curItemInfo.getCountdown() > 0) {
            synchronized (mCountdownVHList) {
                mCountdownVHList.put(curItemInfo.getId(), mHolder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        MyEventViewHolder mHolder = (MyEventViewHolder) holder;
        CountDownBean bean = mHolder.getBean();
        // Only beans with a positive countdown were registered on bind, so only those need
        // removing.
        if (bean != null && bean.getCountdown() > 0) {
            mCountdownVHList.remove(bean.getId());
        }
    }

    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing to refresh when no holder is registered.
            if (mCountdownVHList.size() == 0) return;

            synchronized (mCountdownVHList) {
                // One timestamp per tick, so every holder is measured against the same instant.
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int key = mCountdownVHList.keyAt(i);
                    MyEventViewHolder curMyViewHolder = mCountdownVHList.get(key);

                    if (currentTime >= curMyViewHolder.getBean().getEndTime()) {
                        curMyViewHolder.getBean().setCountdown(0);
                        mCountdownVHList.remove(key);
                        // SparseArray.size() compacts removed entries, so the next entry slides
                        // into index i and stepping back revisits it. With keys 4, 7, 9 and 7
                        // expired, 9 moves to index 1 and is checked next.
                        i--;
                        EventBus.getDefault().post(new ActivityData());
                    } else {
                        curMyViewHolder.refreshTime(currentTime);
                    }
                }
            }
        }
    };

    static class MyEventViewHolder extends RecyclerView.ViewHolder {
        private CountdownView mCountdownView;
        private ImageView mImgBanner;
        private LinearLayout mLinearIng;
        private TextView mTvOver;

        private CountDownBean mItemInfo;

        public MyEventViewHolder(View itemView) {
            super(itemView);
            mCountdownView = (CountdownView) itemView.findViewById(R.id.cv_countdownView);
            mImgBanner = (ImageView) itemView.findViewById(R.id.img_banner);
            mLinearIng = (LinearLayout) itemView.findViewById(R.id.linear_ing);
            mTvOver = (TextView) itemView.findViewById(R.id.tv_over);
        }

        public void bindData(CountDownBean itemInfo, DrawableRequestBuilder<String> mDrawableRequest) {
            mItemInfo = itemInfo;

            // Draws the current time left at once, so the row does not wait for the next tick.
            if (itemInfo.getCountdown() > 0L) {
                refreshTime(System.currentTimeMillis());
            } else {
                mCountdownView.allShowZero();
            }
            GlideProvider.loadImg(mDrawableRequest, mImgBanner, mItemInfo.getMbanner(), R.drawable.img_place_long, R.drawable.img_error_long);

            // Status 0 and 1 hide linear_ing and show tv_over with a fixed text; status 2 shows
            // linear_ing instead; other values leave visibility unchanged.
            switch (mItemInfo.getStatus()) {
                case 0:
                    mLinearIng.setVisibility(View.GONE);
                    mTvOver.setVisibility(View.VISIBLE);
                    mTvOver.setText("活动已结束");
                    break;
                case 1:
                    mLinearIng.setVisibility(View.GONE);
                    mTvOver.setVisibility(View.VISIBLE);
                    mTvOver.setText("活动正在进行中");
                    break;
                case 2:
                    mLinearIng.setVisibility(View.VISIBLE);
                    mTvOver.setVisibility(View.GONE);
                    break;
            }
        }

        public void refreshTime(long curTimeMillis) {
            if (mItemInfo != null && mItemInfo.getCountdown() > 0) {
                // Passes the milliseconds left, so an end time 90,000 ms ahead of curTimeMillis
                // passes 90000 to the view.
                mCountdownView.updateShow(mItemInfo.getEndTime() - curTimeMillis);
            }
        }

        public CountDownBean getBean() {
            return mItemInfo;
        }
    }
}
