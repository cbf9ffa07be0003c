/*
 * Feeds a RecyclerView with an optional header, then the recommended investments, then the debt
 * items, then an optional footer. Data positions are offset by the header count. Recommended rows
 * whose bean still has a countdown register their holder in a map keyed by bean id. A Timer ticks
 * every second and posts a runnable to the handler. That runnable redraws each registered holder's
 * time, and it drops and announces those that have expired. The timer keeps running until
 * cancelRefreshTime is called, and startRefreshTime restarts it.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.InvestViewHolder;
import com.teldevan.qdd.interf.IHomeItemRecommedListener;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.bean.InvestDebtBean;
import com.teldevan.qdd.object.response.dataresult.InvestData;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.StrUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int VIEW_TYPE_NORMAL = 0;
    final int VIEW_HEADER = 1;
    final int VIEW_FOOTER = 2;
    final int VIEW_TYPE_DEBT = 3;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<InvestBean> reommendDatas;
    private List<InvestDebtBean> debtDatas;
    private IHomeItemRecommedListener recommedListener;
    private View mHeaderView;
    private View mFootView;
    /**
     * Bound recommended holders with a running countdown, keyed by bean id. The bind path and the
     * tick runnable both lock on this map.
     */
    private final SparseArray<InvestViewHolder> mCountdownVHList;
    private Timer mTimer;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * adapter. The Timer thread therefore only posts work and never touches views itself.
     */
    private Handler mHandler = new Handler();
    private DrawableRequestBuilder mDrawableRequest;
    /**
     * True while no timer is scheduled. It starts true so that the constructor's call schedules
     * one.
     */
    private boolean isCancel = true;

    public HomeAdapter(Context context, DrawableRequestBuilder mDrawableRequest, List<InvestBean> reommendDatas, IHomeItemRecommedListener recommedListener, List<InvestDebtBean> debtDatas) {
        this.mContext = context;
        this.reommendDatas = reommendDatas;
        this.recommedListener = recommedListener;
        this.mDrawableRequest = mDrawableRequest;
        this.debtDatas = debtDatas;
        this.mInflater = LayoutInflater.from(mContext);
        mCountdownVHList = new SparseArray<InvestViewHolder>();
        startRefreshTime();
    }

    public void startRefreshTime() {
        // Schedules only after a cancel, so repeated calls do not stack timers. Any old Timer is
        // cancelled first, and the new one fires at once and then every 1000 ms.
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
        // Removing pending posts stops a tick already queued on the handler from running after the
        // cancel.
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    private Runnable mRefreshTimeRunnable = new Runnable() {

        @Override
        public void run() {

            // Returns early, without taking the lock, when nothing is counting down.
            if (mCountdownVHList.size() == 0) {
                return;
            }
            // 将所有的RecyclerView的Child更新时间
            synchronized (mCountdownVHList) {
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int key = mCountdownVHList.keyAt(i);
                    InvestViewHolder curViewHolder = mCountdownVHList.get(key);
                    // When a bean has expired, its countdown is set to 0, its holder is removed,
                    // and an empty InvestData is posted on EventBus. i is stepped back because the
                    // removal shifts later entries down one index.
                    if (currentTime >= curViewHolder.getBean().getEndTime()) {
                        curViewHolder.getBean().setCountdown(0);
                        mCountdownVHList.remove(key);
                        i--;
                        EventBus.getDefault().post(new InvestData());
                    } else {
                        // Every holder redraws against the same currentTime, read once per tick.
                        curViewHolder.refreshTime(currentTime);
                    }
                }
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single views set through addHeaderView and
        // addFooterView.
        if (viewType == VIEW_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        } else if (viewType == VIEW_FOOTER) {
            return new FooterViewHolder(mFootView);
        } else if (viewType == VIEW_TYPE_DEBT) {
            return new DebtViewHolder(mInflater.inflate(R.layout.item_invest_debt, parent, false));
        }
        return new InvestViewHolder(mInflater.inflate(R.layout.item_invest_project, parent, false), mContext, mDrawableRequest);
    }

    /**
     * Returns 0 or 1, since at most one header view is held.
     */
    public int getHeadersCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFootersCount() {
        return mFootView == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof FooterViewHolder) {

        } else if (holder instanceof InvestViewHolder) {
            final InvestViewHolder homeViewHolder = (InvestViewHolder) holder;
            final InvestBean bean = reommendDatas.get(position - getHeadersCount());
            homeViewHolder.bindData(bean);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommedListener != null) {
                        recommedListener.onHomeItemRecommedListener(bean);
                    }
                }
            });
            synchronized (mCountdownVHList) {
                // A recycled holder may still be registered under an earlier bean's id. Removing
                // it first stops it ticking for the wrong bean. It is re-registered only when the
                // new bean's countdown is above 0. If two beans share an id, only the last bound
                // holder stays registered.
                int oldIndex = mCountdownVHList.indexOfValue(homeViewHolder);
                if (oldIndex >= 0) {
                    mCountdownVHList.removeAt(oldIndex);
                }
                if (bean.getCountdown() > 0) {
                    mCountdownVHList.put(bean.getId(), homeViewHolder);
                }
            }
        } else if (holder instanceof DebtViewHolder) {
            DebtViewHolder debtViewHolder = (DebtViewHolder) holder;
            // The debt index skips the header and all recommended rows. For example, with a header
            // and 3 recommended items, position 4 maps to debt item 0.
            final InvestDebtBean item = debtDatas.get(position - getHeadersCount() - reommendDatas.size());
            debtViewHolder.numberProgressBar.setProgress(item.getRatio());
            debtViewHolder.mTvDebtSn.setText("编号 " + item.getDebtsn());
            debtViewHolder.mTvRate.setText(item.getYearrate());
            debtViewHolder.mTvMoney.setText(StrUtils.formatAmountInt(item.getDebtoutmoney()));
            debtViewHolder.mTvLimit.setText(item.getLoan_raise_residue_format_days());
            // The lock-days label shows only when lockdays is non-empty.
            if (!TextUtils.isEmpty(item.getLockdays())) {
                debtViewHolder.mTvLabel.setVisibility(View.VISIBLE);
                debtViewHolder.mTvLabel.setText(item.getLockdays() + "天后可转");
            } else {
                debtViewHolder.mTvLabel.setVisibility(View.GONE);
            }
            // The activity rate shows only when tender_interest_back_money is exactly "1".
            if (item.getTender_interest_back_money().equals("1")) {
                debtViewHolder.mTvAddRate.setVisibility(View.VISIBLE);
                debtViewHolder.mTvAddRate.setText("活动+" + item.getActivity_yearrate() + "%");
            } else {
                debtViewHolder.mTvAddRate.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommedListener != null) {
                        recommedListener.onDebtItemListener(item);
                    }
                }
            });
        }
    }

    /**
     * Both lists are read here without a null check, so neither may be null.
     */
    @Override
    public int getItemCount() {
        return reommendDatas.size() + debtDatas.size() + getHeadersCount() + getFootersCount();
    }

    /**
     * The checks run in order. Position 0 is the header and the last position is the footer.
     * Positions past the recommended rows are debt, and the rest are recommended. For example, a
     * header, 3 recommended items, 2 debt items and a footer give 7 items: 0 header, 1–3
     * recommended, 4–5 debt, 6 footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return VIEW_HEADER;
        } else if (mFootView != null && position == getItemCount() - 1) {
            return VIEW_FOOTER;
        } else if (reommendDatas != null && position >= reommendDatas.size() + getHeadersCount()) {
            return VIEW_TYPE_DEBT;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Replaces any earlier header and refreshes the whole list, because every data position shifts
     * by one.
     */
    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderView = header;
        notifyDataSetChanged();
    }

    /**
     * Same as addHeaderView, applied to the last position.
     */
    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("header is null");
        }
        mFootView = footer;
        notifyDataSetChanged();
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the views of an item_invest_debt row once, so later binds reuse them.
     */
    private static class DebtViewHolder extends RecyclerView.ViewHolder {
        public NewNumberProgressBar numberProgressBar;
        public JustifyTextView mTvDebtSn;
        public TextView mTvRate;
        public TextView mTvAddRate;
        public TextView mTvLimit;
        public TextView mTvMoney;
        public TextView mTvLabel;

        public DebtViewHolder(View itemView) {
            super(itemView);
            numberProgressBar = (NewNumberProgressBar) itemView.findViewById(R.id.number_progress);
            mTvDebtSn = (JustifyTextView) itemView.findViewById(R.id.tv_debt_sn);
            mTvRate = (TextView) itemView.findViewById(R.id.tv_rate);
            mTvAddRate = (TextView) itemView.findViewById(R.id.tv_addRate);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvLimit = (TextView) itemView.findViewById(R.id.tv_timelimit);
            mTvLabel = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
