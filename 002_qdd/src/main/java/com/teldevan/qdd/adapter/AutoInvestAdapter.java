/*
 * Shows auto-invest rules as swipeable rows and turns row actions into EventBus posts or a detail
 * screen. A tap on the revealed delete area posts a DeleteAutoInvest with the rule id and bound
 * position, and flipping the switch sets status to "1" or "0" and posts the bean. A swipe listener
 * keeps each bean's open flag current, and a surface tap reads those flags to either close every
 * open row through mItemManger or start AutoInvestDetailActivity for a result.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.interf.SwipeAdapterInterface;
import com.teldevan.qdd.object.bean.AutoInvestBean;
import com.teldevan.qdd.ui.activity.personal.AutoInvestDetailActivity;
import com.teldevan.qdd.ui.widget.relativelayout.SimpleSwipeListener;
import com.teldevan.qdd.ui.widget.relativelayout.SwipeItemManger;
import com.teldevan.qdd.ui.widget.relativelayout.SwipeLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AutoInvestAdapter extends BaseQuickAdapter<AutoInvestBean> implements SwipeAdapterInterface {

    /**
     * Built with this adapter as its SwipeAdapterInterface; its closeAllItems is what collapses
     * open rows on a surface tap.
     */
    public SwipeItemManger mItemManger = new SwipeItemManger(this);
    private ArrayList<AutoInvestBean> lists;
    private Context mContext;
    /**
     * Result of the latest surface-tap scan: true when some bean was open and rows were closed
     * instead of opening details.
     */
    private boolean hasOpen;

    public AutoInvestAdapter(Context context, int layoutResId, ArrayList<AutoInvestBean> data) {
        super(context, layoutResId, data);
        lists = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AutoInvestBean item, final int position) {
        RelativeLayout mRelDelete = holder.getView(R.id.relative_delete);
        final RelativeLayout mRelSurface = holder.getView(R.id.relative_surface);
        final SwipeLayout mSwipeLayout = holder.getView(R.id.swipe);
        mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        mRelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAutoInvest deleteBean = new DeleteAutoInvest();
                deleteBean.setId(item.getId());
                // Captured when the row is bound, so the event carries the position from the last
                // bind, not from the moment of the tap.
                deleteBean.setPosition(position);
                EventBus.getDefault().post(deleteBean);
            }
        });
        // One swipe listener per view; it updates the item most recently bound to this view.
        boolean firstBind = mSwipeLayout.getTag(R.id.relative_surface) == null;
        // firstBind was read before this write; reversing the two would make every bind look like
        // a rebind, so no listener would be added.
        mSwipeLayout.setTag(R.id.relative_surface, item);
        if (firstBind) {
            mSwipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    ((AutoInvestBean) mSwipeLayout.getTag(R.id.relative_surface)).setHasOpen(true);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    ((AutoInvestBean) mSwipeLayout.getTag(R.id.relative_surface)).setHasOpen(false);
                }
            });
        }
        mRelSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first open bean; if none is open, hasOpen ends false and the detail
                // screen opens. With the third of five rows open, a tap only closes rows.
                for (AutoInvestBean item : lists) {
                    if (item.isHasOpen()) {
                        mItemManger.closeAllItems();
                        hasOpen = true;
                        break;
                    } else {
                        hasOpen = false;
                    }
                }

                if (!hasOpen) {
                    Bundle bundle = new Bundle();
                    // The loop variable is out of scope here, so item is again this row's bean.
                    bundle.putSerializable("info", item);
                    Intent intent = new Intent(mContext, AutoInvestDetailActivity.class);
                    intent.putExtras(bundle);
                    ((FragmentActivity) mContext).startActivityForResult(intent, 101);
                }
            }
        });
        mItemManger.bind(holder.itemView, position);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvMoney = holder.getView(R.id.tv_money);
        TextView mTvLimitTime = holder.getView(R.id.tv_limit_time);
        TextView mTvMinRate = holder.getView(R.id.tv_min_rate);
        TextView mTvRepayment = holder.getView(R.id.tv_repayment);
        SwitchButton switchButton = holder.getView(R.id.switch_button_trade);
        String type = item.getTender_type();
        // Type "1" shows tender_val unchanged, "2" shows it as a percentage ("30" becomes "30%"),
        // and any other type shows a fixed label with an empty value.
        if (type.equals("1")) {
            mTvType.setText("金额:");
            mTvMoney.setText(item.getTender_val());
        } else if (type.equals("2")) {
            mTvType.setText("比例:");
            mTvMoney.setText(item.getTender_val() + "%");
        } else {
            mTvType.setText("账户余额投标");
            mTvMoney.setText("");
        }
        // Joins both month limits with a hyphen, so limits 3 and 12 give text containing "3-12".
        mTvLimitTime.setText("期限" + item.getMin_loanmonth() + "-" + item.getMax_loanmonth() + "个月");
        // "-1" gets a fixed label in place of the rate; every other value is shown with a "%"
        // suffix.
        if (item.getMinyearrate().equals("-1")) {
            mTvMinRate.setText("利息无限制");
        } else {
            mTvMinRate.setText("利息大于" + item.getMinyearrate() + "%");
        }
        String repayment = item.getRepayment();
        // "-1", "1" and "2" each have their own label; every other repayment value falls through
        // to the last one.
        if (repayment.equals("-1")) {
            mTvRepayment.setText("无限制");
        } else if (repayment.equals("1")) {
            mTvRepayment.setText("等额本息");
        } else if (repayment.equals("2")) {
            mTvRepayment.setText("付息还本");
        } else {
            mTvRepayment.setText("本息到付");
        }
        // Only "0" leaves the switch off; any other status turns it on. The state is set without
        // an event and before the new listener is attached, so binding posts nothing.
        if (item.getStatus().equals("0")) {
            switchButton.setCheckedImmediatelyNoEvent(false);
        } else {
            switchButton.setCheckedImmediatelyNoEvent(true);
        }
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setStatus("1");
                } else {
                    item.setStatus("0");
                }
                // Posts the bean instance that was just updated, with its new status already set.
                EventBus.getDefault().post(item);
            }
        });
    }

    @Override
    public void notifyDatasetChanged() {

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    /**
     * Event object for a delete tap, carrying the rule id and bound position to whatever
     * subscribes on EventBus.
     */
    public class DeleteAutoInvest {
        private String id;
        private int position;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
