/*
 * Shows the "duoduo" interest welfare figures. initWidget finds three text views, getRequestData
 * supplies the query that WelfareDuoFragment sends, and setData fills the views from the reply.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.WelfareDuoData;

import java.util.HashMap;

public class WelfareDuoDelegate extends AppDelegate {

    private TextView tv_welfare_duo_rate, tv_welfare_duo_time, tv_welfare_duo_price;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_welfare_duo;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_welfare_duo_rate = (TextView) get(R.id.tv_welfare_duo_rate);
        tv_welfare_duo_time = (TextView) get(R.id.tv_welfare_duo_time);
        tv_welfare_duo_price = (TextView) get(R.id.tv_welfare_duo_price);
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Fixed query: type "ddli" and page "1"; it is the same on every call.
        map.put("type", "ddli");
        map.put("p", "1");
        return map;
    }

    public void setData(WelfareDuoData data) {
        // A percent sign is appended to the rate, so 8 shows as "8%". The dates appear as begin,
        // tab, 至, tab, end.
        tv_welfare_duo_rate.setText(data.getDuoduorate() + "%");
        tv_welfare_duo_time.setText(data.getBegin_date() + "\t至\t" + data.getEnd_date());
        tv_welfare_duo_price.setText(data.getMoney());
    }
}
