/*
 * Runs the quick-loan form screen. On creation it requests the region tree, using type
 * get_distinct, and hands it to BorrowDelegate as three aligned lists for a linked
 * province/city/district picker. Clicks open that picker, request an SMS code, submit the form or
 * clear a field. Every request is a DiverseRequest under the same "borrow_qian" key, and response
 * dispatches on the response class. A successful code request starts MyHandler, which ticks once a
 * second and shares the limitTime counter with the activity to drive the resend countdown.
 */
package com.teldevan.qdd.ui.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.CityBean;
import com.teldevan.qdd.object.bean.DistrictBean;
import com.teldevan.qdd.object.bean.ProvinceBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BorrowResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SubmitResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BorrowActivity extends ActivityPresenter<BorrowDelegate> {
    /**
     * These lists are filled in response and kept aligned. Index i in provices, citys and
     * districts all refer to the same province, and citys.get(i).get(j) matches
     * districts.get(i).get(j). The picker depends on this alignment.
     */
    private ArrayList<ProvinceBean> provices = new ArrayList<>();                    //一级
    private ArrayList<ArrayList<CityBean>> citys = new ArrayList<>();                //二级
    private ArrayList<ArrayList<ArrayList<DistrictBean>>> districts = new ArrayList<>(); //三级

    /**
     * 短信发送有效计时
     */
    private int limitTime = 60;


    @Override
    protected Class<BorrowDelegate> getDelegateClass() {
        return BorrowDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with MyApplication.remove in onDestroy.
        MyApplication.addActivity(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);

        // The picker has no options until response handles this BorrowResponse and calls setArea.
        showDialog();
        httpRequest(new DiverseRequest<>(this, this, "borrow_qian", BorrowResponse.class, getRequestData("index")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending countdown tick so MyHandler stops rescheduling itself once the screen
        // is destroyed. The WeakReference alone would only stop it after the activity is
        // collected.
        mHandler.removeCallbacksAndMessages(null);
        MyApplication.remove(this);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Routes the area row, send-code, submit and the three clear buttons to onClick. The code
        // field has no clear button.
        viewDelegate.setOnClickListener(this,
                R.id.tv_area,
                R.id.tv_sendcode,
                R.id.tv_submit,
                R.id.rl_realname_delete,
                R.id.rl_num_delete,
                R.id.rl_phone_delete
        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_area:     //选择地区
                //先,隐藏软键盘
                hideSoftInput();
                // The keyboard is down before the picker opens.
                viewDelegate.showOptions();
                break;
            case R.id.tv_sendcode:  //获取验证码
                // judgePhone shows its own toast on failure, so an invalid number just ends here
                // without a request.
                if (viewDelegate.judgePhone()) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "borrow_qian", GetCodeResponse.class, getRequestData("code")));
                }
                break;
            case R.id.tv_submit:   //立即申请
                if (viewDelegate.judgePhone()) {
                    showDialog();
                    // The delegate enables submit only when every field and the area are filled,
                    // yet the phone format is still checked again here.
                    httpRequest(new DiverseRequest<>(this, this, "borrow_qian", SubmitResponse.class, getRequestData("submit")));
                }
                break;
            case R.id.rl_realname_delete:
                // The flags "0", "1" and "2" select the name, amount and phone fields in
                // BorrowDelegate.deleteOperation.
                viewDelegate.deleteOperation("0");
                break;
            case R.id.rl_num_delete:
                viewDelegate.deleteOperation("1");
                break;
            case R.id.rl_phone_delete:
                viewDelegate.deleteOperation("2");
                break;
            default:
                break;
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view holding focus. HIDE_NOT_ALWAYS hides the keyboard
        // unless it was forced open.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Picks the call by flag. "submit" gives type quick_loan plus everything from getBasicData,
     * and "code" gives type get_mobileverify plus the trimmed phone. Any other flag, such as
     * "index" from onCreate, falls through to type get_distinct.
     */
    private HashMap<String, Object> getRequestData(String flag) {
        HashMap<String, Object> map = new HashMap<>();
        if (flag.equals("submit")) {
            map.put("type", "quick_loan");
            map.putAll(viewDelegate.getBasicData());
        } else if (flag.equals("code")) {
            map.put("type", "get_mobileverify");
            map.put("mobile", viewDelegate.getPhoneNum());
        } else {
            map.put("type", "get_distinct");
        }

        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);

        if (obj instanceof GetCodeResponse) {    //获取验证码
            GetCodeResponse getCodeResponse = (GetCodeResponse) obj;
            // Code "0" marks success, and only then is the countdown started with message 0. The
            // server message is toasted either way.
            if (getCodeResponse.getCode().equals("0")) {
                mHandler.sendEmptyMessage(0);
            }
            viewDelegate.toast(getCodeResponse.getMsg());
        } else if (obj instanceof SubmitResponse) {  //提交
            SubmitResponse submitResponse = (SubmitResponse) obj;
            if (submitResponse.getCode().equals("0")) {
                // A successful application closes the screen, and the message is still toasted
                // after finish().
                finish();
            }
            viewDelegate.toast(submitResponse.getMsg());
        } else if (obj instanceof BorrowResponse) {
            BorrowResponse borrowResponse = (BorrowResponse) obj;
            if (borrowResponse.getCode().equals("0")) {
                // Flattens the nested tree into the aligned lists. For a province with 3 cities,
                // citys gets that province's city list, and districts gets a list holding 3
                // district lists, one per city.
                provices.addAll(borrowResponse.getData());
                int proviceCount = provices.size();
                for (int i = 0; i < proviceCount; i++) {//遍历省份
                    ArrayList<CityBean> cityList = provices.get(i).getChild();
                    citys.add(cityList);
                    ArrayList<ArrayList<DistrictBean>> temp_DistrictList = new ArrayList<ArrayList<DistrictBean>>();

                    int cityCount = cityList.size();
                    for (int j = 0; j < cityCount; j++) {//遍历该省份的所有城市
                        ArrayList<DistrictBean> districtList = cityList.get(j).getChild();
                        temp_DistrictList.add(districtList);
                    }
                    districts.add(temp_DistrictList);
                }
                //三级联动效果
                viewDelegate.setArea(provices, citys, districts);
            } else {
                viewDelegate.toast(borrowResponse.getMsg());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open picker, and only finishes the activity when the picker is
        // hidden.
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.closeOptionsPickerView();
        } else {
            finish();
        }
    }

    /**
     * Built during field initialisation on the main thread, so its ticks run on the UI thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * 计时handler
     */
    private static class MyHandler extends Handler {

        /**
         * Held weakly so a queued delayed message does not keep a finished activity alive.
         */
        private WeakReference<BorrowActivity> mActivity = null;

        public MyHandler(BorrowActivity activity) {
            mActivity = new WeakReference<BorrowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BorrowActivity activity = mActivity.get();
            if (activity != null) {
                if (activity.viewDelegate != null) {
                    // Shows the current value before decrementing. Starting at 60, the button
                    // reads 60, 59 and so on down to 1 at one-second steps. The message at 0 then
                    // re-enables it and resets limitTime to 60, so a full cycle is 61 messages
                    // over 60 seconds.
                    activity.viewDelegate.countDown(activity.limitTime);
                }
                if (activity.limitTime > 0) {
                    activity.limitTime--;
                    activity.mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.limitTime = 60;
                }
            }
        }
    }
}
