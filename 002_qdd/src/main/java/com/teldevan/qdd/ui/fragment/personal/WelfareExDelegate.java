/*
 * Holds the experience-money welfare view: two text views that setData fills from the reply, and
 * the fixed query that WelfareExFragment sends.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.WelfareExData;

import java.util.HashMap;

public class WelfareExDelegate extends AppDelegate {
    private TextView tv_welfare_ex_price,tv_welfare_ex_total;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_welfare_ex;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_welfare_ex_price= (TextView) get(R.id.tv_welfare_ex_price);
        tv_welfare_ex_total= (TextView) get(R.id.tv_welfare_ex_total);
    }

    public HashMap<String,Object> getRequestData(){
        HashMap<String,Object>map=new HashMap<>();
        // Fixed query: type "bbin" and page "1". It goes to the same "member_weal" service as the
        // duo query, with a different type.
        map.put("type","bbin");
        map.put("p","1");
        return map;
    }

    public void setData(WelfareExData data){
        // The remaining money goes to the price view and the counted total to the total view, both
        // shown as given.
        tv_welfare_ex_price.setText(data.getRemain_money());
        tv_welfare_ex_total.setText(data.getCount_money());
    }
}
