/*
 * Supplies the welfare screen's layout, toolbar, title and request parameters, and shows the
 * returned total money amount in a single text view.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.WelrareData;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalWelfareDelegate extends AppDelegate
{
    private TextView tv_welfare_red_total;
    public static final String TAG = "PersonalWelfareDelegate";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_walfare;
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_welfare));
        // setData writes to this view, so initWidget must have run before a reply is displayed.
        tv_welfare_red_total = get(R.id.tv_welfare_red_total);
    }

    public HashMap<String,Object> getRequestData(){
        // Fixed parameters for the "member_weal" request: type "paper" and p "1".
        HashMap<String,Object> map = new HashMap<>();
        map.put("type", "paper");
        map.put("p", "1");
        return map;
    }

    public void setData(WelrareData data) {
        tv_welfare_red_total.setText(data.getCount_money());
    }

    public void setDatas(FragmentManager manager, ArrayList<String> titleList) {
    }

}
