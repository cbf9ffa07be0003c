/*
 * Shows the check-in screen. onCreate shows a dialog and requests "home_registration_index"
 * without a parameter map. response() passes the returned days, user and points figures to
 * SignDelegate and keeps two URLs. The menu item and tv_sweepstakes open WebViewActivity with
 * those URLs, so both are null until a successful response arrives. A NOT_LOGIN code clears the
 * stored token and username and closes the screen. Leaving through the up arrow or back sets
 * result code 1000 for the caller.
 */
package com.teldevan.qdd.ui.activity.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.SignResponse;
import com.teldevan.qdd.object.response.dataresult.SignData;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends ActivityPresenter<SignDelegate> {
    private String ruleUrl, eventUrl;
    /**
     * Check-in days returned by the server, appended on each successful response and then passed
     * to the delegate.
     */
    private List<String> lists = new ArrayList<>();
    @Override
    protected Class<SignDelegate> getDelegateClass() {
        return SignDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        showDialog();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Makes this activity the click handler for tv_sweepstakes, which onClick then handles.
        viewDelegate.setOnClickListener(this, R.id.tv_sweepstakes);//抽奖事件
    }

    public void request(){
        httpRequest(new DiverseRequest<SignResponse>(this,this,"home_registration_index",
                SignResponse.class,null));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.single_right) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "额外奖励");
            // Opens the rule page in WebViewActivity. ruleUrl stays null until response() sets it.
            bundle.putString("url", ruleUrl);
            startActivty(WebViewActivity.class, bundle);
        }else if (item.getItemId() == android.R.id.home){//监听返回按钮
            // Sets result code 1000 before finishing, just as onBackPressed does.
            setResult(1000);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_sweepstakes://积分抽奖
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分抽奖");
                bundle.putString("url", eventUrl);
                startActivty(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Responses of any other type are ignored here.
        if (obj instanceof SignResponse){
            SignResponse response = (SignResponse) obj;
            if (response.getCode().equals("0")){
                SignData data = response.getData();
                ruleUrl = data.getOther_integral_url();//签到规则
                eventUrl = data.getActivity_lucky_big_turntable_url();//抽奖
                lists.addAll(data.getRegistration_days());

                // Passes the inherited mDrawbleRequest to the delegate together with the user's
                // name, points and this month's figures.
                viewDelegate.setBasicUI(mDrawbleRequest,lists,data.getLicense(),data.getUsername(),data.getIntegral(),
                        data.getToday_get_integral(),data.getMonth_times(),data.getMonth_extra_integral());
            }else if (response.getCode().equals("NOT_LOGIN")){
                // Clears the session both in MyApplication and in stored preferences, then
                // finishes. The toast uses the global context because this activity is closing.
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this,"token");
                SharePrefUtil.remove(this,"username");
                finish();
                Tools.showToast(MyApplication.getGlobalContext(),"登录状态已失效，请重新登录");

            }else{
                Tools.showToast(MyApplication.getGlobalContext(),response.getMsg());
            }

        }
    }
    @Override
    public void onBackPressed() {
            // The result is set before finishing so that it is delivered to the calling activity.
            setResult(1000);
            finish();
       super.onBackPressed();
    }
}
