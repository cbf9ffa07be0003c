/*
 * Fills one welfare row from a WelrareBean. It shows the rate with a percent sign, the activity
 * name, and the end of the validity period cut down to a date. It also sets an action label whose
 * text, color and enabled state follow the bean's effect flag. BaseQuickAdapter calls convert for
 * each bound row, so each view here is set again on every call.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.adapter.base.BaseViewHolder;
import com.teldevan.qdd.object.bean.WelrareBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class WelrareAdapter extends BaseQuickAdapter<WelrareBean> {

    public WelrareAdapter(Context context, int layoutResId, List<WelrareBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WelrareBean item, int position) {

        TextView tv_welfare_rate = holder.getView(R.id.tv_welfare_rate);
        TextView tv_welfare_actname = holder.getView(R.id.tv_welfare_actname);
        TextView tv_welfare_endTime = holder.getView(R.id.tv_welfare_endTime);
        TextView tv_welfare_go = holder.getView(R.id.tv_welfare_go);

        // String concatenation puts the sign after the value, so a rate of 8 shows as 8%.
        tv_welfare_rate.setText(item.getRate() + "%");
        tv_welfare_actname.setText(item.getActname());


        // The end time is parsed with the full date-time pattern and printed with the date-only
        // pattern, which drops hours, minutes and seconds. Both formatters are created anew on
        // each convert call.
        SimpleDateFormat OldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat NewFormat = new SimpleDateFormat("yyyy-MM-dd");

        String date = null;
        try {
            date = NewFormat.format(OldDateFormat.parse(item.getPeriod_end()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_welfare_endTime.setText("有效期至\t" + date);

        // Only an effect of 1 gives the enabled invest label in the first color. Any other value
        // gives the grey expired label, and setEnabled(false) stops the click listener set below
        // from firing on that row.
        if (item.getEffect() == 1) {
            tv_welfare_go.setText("立即投资");
            tv_welfare_go.setTextColor(Color.parseColor("#257cf3"));
            tv_welfare_go.setEnabled(true);
        } else {
            tv_welfare_go.setText("已过期");
            tv_welfare_go.setTextColor(Color.parseColor("#999999"));
            tv_welfare_go.setEnabled(false);
        }

        tv_welfare_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "去投资", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
