/*
 * Form for adding or editing one automatic bidding rule. An "info" bean in the intent makes the
 * delegate pre-fill the form. The activity holds the option lists for repayment method, minimum
 * rate and loan term, and passes them to the delegate's picker together with a field code from "0"
 * to "3". Submit checks the form with judgeCondition and sends the delegate's request data to
 * "member_autotender". A "0" code sets result 200 and finishes, and AutoInvestActivity watches for
 * that result to reload its list.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.AutoInvestBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

/**
 * 添加或修改自动投标页面
 */
public class AutoInvestDetailActivity extends ActivityPresenter<AutoInvestDetailDelegate> {
    private ArrayList<String> listReturns = new ArrayList<>(); // 还款方式数据
    private ArrayList<String> listRates = new ArrayList<>();   // 利率以上数据
    private ArrayList<String> listLimitTime = new ArrayList<>(); // 期限数据


    @Override
    protected Class<AutoInvestDetailDelegate> getDelegateClass() {
        return AutoInvestDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDelegate.setToolbar(getSupportActionBar(), true);

        Bundle bundle = getIntent().getExtras();
        // Without extras, initBasicUI is not called and the form starts empty, which is how a new
        // rule is added.
        if (bundle != null) {
            AutoInvestBean item = (AutoInvestBean) bundle.getSerializable("info");
            viewDelegate.initBasicUI(item);
        }

        initData();

    }

    /**
     * These strings are what the picker shows. How a chosen entry becomes a request value is left
     * to the delegate.
     */
    private void initData() {
        listReturns.add("无限制");
        listReturns.add("等额本息");
        listReturns.add("付息还本");
        listReturns.add("本息到付");

        listRates.add("无限制");
        listRates.add(">6%");
        listRates.add(">7%");
        listRates.add(">8%");
        listRates.add(">9%");
        listRates.add(">10%");
        listRates.add(">11%");
        listRates.add(">12%");
        listRates.add(">13%");
        listRates.add(">14%");
        listRates.add(">15%");
        listRates.add(">16%");

        // The months 1 to 12 serve both the start and the end term pickers.
        listLimitTime.add("1");
        listLimitTime.add("2");
        listLimitTime.add("3");
        listLimitTime.add("4");
        listLimitTime.add("5");
        listLimitTime.add("6");
        listLimitTime.add("7");
        listLimitTime.add("8");
        listLimitTime.add("9");
        listLimitTime.add("10");
        listLimitTime.add("11");
        listLimitTime.add("12");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Only these ids reach onClick below. An id missing here will not get its click handled.
        viewDelegate.setOnClickListener(this, R.id.relative_return, R.id.relative_rate, R.id.tv_limit_start, R.id.tv_limit_end, R.id.tv_submit,
                R.id.linear_one, R.id.linear_two, R.id.linear_three);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Nothing is sent unless judgeCondition passes, and the dialog stays shown while
                // the request runs.
                if (viewDelegate.judgeCondition()) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "member_autotender", BaseResponse.class, viewDelegate.getRequestData()));
                }
                break;
            case R.id.linear_one:
                // The three bid-type rows map to the codes "0", "1" and "2".
                viewDelegate.setInvestType("0");
                break;
            case R.id.linear_two:
                viewDelegate.setInvestType("1");
                break;
            case R.id.linear_three:
                viewDelegate.setInvestType("2");
                break;
            case R.id.relative_return: // 还款方式
                // The first argument tells the delegate which field is being picked: "0" for
                // repayment, "1" for rate, "2" for start term and "3" for end term.
                viewDelegate.showOptions("0", listReturns);
                break;
            case R.id.relative_rate: // 年利率
                viewDelegate.showOptions("1", listRates);
                break;
            case R.id.tv_limit_end:  // 结束期限
                viewDelegate.showOptions("3", listLimitTime);
                break;
            case R.id.tv_limit_start: // 开始期限
                viewDelegate.showOptions("2", listLimitTime);
                break;
            default:
                break;
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // The result code is read without checking the response class. The message is shown as a
        // toast on success and on failure alike.
        BaseResponse response = (BaseResponse) obj;
        if (response.getCode().equals("0")) {
            setResult(200);
            finish();
        }
        viewDelegate.toast(response.getMsg());
    }

}
