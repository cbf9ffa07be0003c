/*
 * Fills one list row per transferred-debt record with its title, start and end times, amounts
 * suffixed with 元, yearly rate and the two fee strings. The contract link is read while the row is
 * bound and captured by the click listener on the protocol view. Tapping with an empty link shows
 * a "协议未生成" toast. Otherwise the link goes to the ConrtactInter registered through
 * setConrtactInter. If none is registered, the tap does nothing.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.PTransferBean;
import com.teldevan.qdd.util.Tools;

import java.util.List;

public class PersonalTransferedAdapter extends BaseQuickAdapter<PTransferBean> {

    private Context context;
    /**
     * Read when the protocol view is clicked, not when the row is bound, so setting it after the
     * list is shown still takes effect for rows already on screen.
     */
    public ConrtactInter conrtactInter;

    public PersonalTransferedAdapter(Context context, int layoutResId, List<PTransferBean> datas) {
        super(context, layoutResId, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PTransferBean item, int position) {
        TextView tv_tender_sn = holder.getView(R.id.tv_tender_sn);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_transfered_principal = holder.getView(R.id.tv_transfered_principal);

        TextView tv_yearrate = holder.getView(R.id.tv_yearrate);

        TextView tv_protocol = holder.getView(R.id.tv_protocol);

        TextView tv_deadline_date = holder.getView(R.id.tv_deadline_date);

        TextView tv_service_fee = holder.getView(R.id.tv_service_fee);
        TextView tv_manage_fee = holder.getView(R.id.tv_manage_fee);

        tv_tender_sn.setText(item.getDebt().getDebttitle());
        tv_time.setText(item.getDebt().getDebtstarttime());
        // Amounts come from the bean as strings and are joined with the unit unchanged, so the
        // model decides any decimal formatting.
        tv_money.setText(item.getDebt().getDebtoutmoney() + "元");
        tv_transfered_principal.setText(item.getDebt().getTendermoney() + "元");

        // The base rate always shows and the activity rate is appended only when present. For
        // example, "8" and "1.5" give "8%+1.5%", while "8" with no activity rate gives "8%".
        String rate = item.getLoan().getYearrate_desc() + "%";
        if (!TextUtils.isEmpty(item.getActivity_yearrate())) {
            rate += "+" + item.getActivity_yearrate() + "%";
        }
        tv_yearrate.setText(rate);

        // An empty fee clears the view's text.
        if (!TextUtils.isEmpty(item.getDebt().getFuwufee())) {
            tv_service_fee.setText(item.getDebt().getFuwufee());
        } else {
            tv_service_fee.setText("");
        }
        if (!TextUtils.isEmpty(item.getDebt().getGuanlifee())) {
            tv_manage_fee.setText(item.getDebt().getGuanlifee());
        } else {
            tv_manage_fee.setText("");
        }

        tv_deadline_date.setText(item.getDebt().getDebtendtime());

        // Declared final so the anonymous listener can capture it. Rebinding a recycled row
        // installs a new listener holding that row's own link.
        final String contractUrl = item.getDebt().getContract_view_url();

        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contractUrl)) {
                    Tools.showToast(context, "协议未生成");
                    return;
                }
                if (conrtactInter != null) {
                    conrtactInter.contract(contractUrl);
                }
            }
        });
    }

    public void setConrtactInter(ConrtactInter conrtactInter) {
        this.conrtactInter = conrtactInter;
    }

    public interface ConrtactInter {
        void contract(String contractUrl);
    }
}
