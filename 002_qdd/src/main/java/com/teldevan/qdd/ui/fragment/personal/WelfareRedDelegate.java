/*
 * Binds the fragment_welfare_red layout, supplies the fixed request parameters for "paper" data,
 * and writes two amounts from the response into its text views.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.WelrareData;

import java.util.HashMap;

public class WelfareRedDelegate extends AppDelegate{

    private TextView tv_welfare_red_price;
    private TextView tv_welfare_red_total;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_welfare_red;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_welfare_red_price = get(R.id.tv_welfare_red_price);
        tv_welfare_red_total = get(R.id.tv_welfare_red_total);
    }

    public HashMap<String, Object> getRequestData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "paper");
        // The page is always "1", so only the first page is ever requested.
        map.put("p", "1");
        return map;
    }

    public void setData(WelrareData welrareData){
        // The remaining and total amount strings are shown exactly as the response gives them.
        tv_welfare_red_price.setText(welrareData.getRemain_money());
        tv_welfare_red_total.setText(welrareData.getCount_money());
    }
}
