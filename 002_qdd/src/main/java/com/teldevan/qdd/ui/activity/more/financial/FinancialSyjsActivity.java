/*
 * Return calculator: the user enters an amount, a time and a rate, picks one of two modes with the
 * left/right toggle, and submits to the "tools_calculator" endpoint. onClick handles all three
 * buttons. On submit it trims the fields into strNum, strTime and strRate, checks that none is
 * empty, and sends them with repayment as "type". The reply writes the interest and the total of
 * principal plus interest into the two result labels. Switching mode resets both labels to "0.00"
 * so a result from the other mode is not left showing.
 */
package com.teldevan.qdd.ui.activity.more.financial;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.CaculateResultResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

public class FinancialSyjsActivity extends BaseActivity {

    private EditText mEtNum;
    private EditText mEtTime;
    private EditText mEtRate;
    private TextView mTvTotalNum;
    private TextView mTvTotalRate;
    /**
     * Filled at submit time and read afterwards by getRequestData, so the request carries the
     * values as they were when submit was pressed.
     */
    private String strNum;
    private String strTime;
    private String strRate;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * "2" goes with the left tab, which is the default; the right tab sets "1". Either value is
     * sent as "type".
     */
    private String repayment = "2";
    private TextView mEtSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_syjs);
        MyApplication.addActivity(this);
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title,"收益计算器");
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTvLeft = (TextView) mViewFinder.find(R.id.tv_left);
        mTvLeft.setOnClickListener(this);
        mTvRight = (TextView) mViewFinder.find(R.id.tv_right);
        mTvRight.setOnClickListener(this);

        mTvTotalRate = (TextView) mViewFinder.find(R.id.tv_total_rate);
        mTvTotalNum = (TextView) mViewFinder.find(R.id.tv_total_num);
        mEtNum = (EditText) mViewFinder.find(R.id.et_num);
        mEtTime = (EditText) mViewFinder.find(R.id.et_time);
        mEtRate = (EditText) mViewFinder.find(R.id.et_rate);

        mEtSubmit = (TextView) mViewFinder.find(R.id.tv_submit);
        mEtSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Trimmed so that a field holding only spaces counts as empty in judgeConditiom.
                strNum = mEtNum.getText().toString().trim();
                strTime = mEtTime.getText().toString().trim();
                strRate = mEtRate.getText().toString().trim();

                // Nothing is sent if any field is empty; judgeConditiom has already shown the
                // toast in that case.
                if (judgeConditiom(strNum,strTime,strRate)) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this,this, "tools_calculator", CaculateResultResponse.class, getRequestData()));
                }
                break;
            case R.id.tv_left:
                // Swaps the text colours and background drawables so the left tab looks pressed
                // and the right one looks normal.
                repayment = "2";
                mTvLeft.setTextColor(0xffffffff);
                mTvLeft.setBackgroundResource(R.drawable.shape_corner_financial_left_press);
                mTvRight.setTextColor(0xff257cf3);
                mTvRight.setBackgroundResource(R.drawable.shape_corner_financial_right_normal);
               clearData();
                break;
            case R.id.tv_right:
                repayment = "1";
                mTvLeft.setTextColor(0xff257cf3);
                mTvLeft.setBackgroundResource(R.drawable.shape_corner_financial_left_normal);
                mTvRight.setTextColor(0xffffffff);
                mTvRight.setBackgroundResource(R.drawable.shape_corner_financial_right_press);
                clearData();
                break;
        }
    }

    private void clearData() {
        mTvTotalRate.setText("0.00");
        mTvTotalNum.setText("0.00");
    }

    /**
     * True only when all three strings are non-empty; only emptiness is checked, and the text is
     * sent as typed.
     */
    private boolean judgeConditiom(String num, String time, String rate) {
        boolean isOk;
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(rate)){
            isOk = true;
        } else {
            isOk = false;
            Tools.showToast(MyApplication.getGlobalContext(),"亲，只有输入数据我们才能正确计算哦");
        }

        return isOk;
    }

    /**
     * Each value is the raw string, so an amount of "10000" reaches the server as the text
     * "10000".
     */
    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map  = new HashMap<>();
        map.put("type",repayment);
        map.put("amount",strNum);
        map.put("time",strTime);
        map.put("rate",strRate);
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        CaculateResultResponse response = (CaculateResultResponse) obj;
        // Code "0" means success; any other code toasts the server's message and leaves the labels
        // as they were.
        if (response.getCode().equals("0")) {
            CaculateResultResponse.NormalData data = response.getData();
            mTvTotalRate.setText(data.getInterest());
            mTvTotalNum.setText(data.getTotal_principal_interest());
        } else {
            Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the calculator; every item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
