/*
 * Shows the outcome of a risk evaluation: a result title, a score line and a block of descriptive
 * text. The data comes from an EvaluateResData passed in the launch extras under
 * "evaluateResData". When no data is passed, it is fetched with the "cg_risk_appraisal" request of
 * type "getinfo", and response() stores the reply in the same field. Either way, setData draws it
 * into the views that initView bound earlier in onCreate. Two buttons leave the screen: one posts
 * an EvaluatBean on the default EventBus, the other restarts the evaluation.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.EvaluatBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.EvaluateSelfResultResponse;
import com.teldevan.qdd.object.response.dataresult.EvaluateResData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 测评结果
 */
public class PersonalEvaluationResultActivity extends BaseActivity {


    /**
     * 测评结果标题
     */
    private TextView mEvaluateTitle;

    /**
     * 测评结果内容
     */
    private JustifyTextView mEvaluateContent;

    /**
     * 奖励提示
     */
    private TextView mRewardHint;

    /**
     * 分数TextView
     */
    private TextView mScoreTv;


    /**
     * 工具类
     */
    private ViewFinder mViewFinder;

    /**
     * 测评结果实体类
     */
    private EvaluateResData evaluateResData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_result);
        mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "测评结果");

        // The extras may be missing when the screen is opened without a bundle; a null result here
        // makes onCreate take the network path below instead of drawing at once.
        evaluateResData = getIntent().getExtras() == null ? null : (EvaluateResData) getIntent().getExtras().get("evaluateResData");

        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);

        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it. The empty title clears the action bar's own text, and the up arrow enabled
        // here is handled in onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // Views are bound before either data path runs, because both paths end in setData writing
        // into these fields.
        initView();
        initListener();

        if (evaluateResData != null) {
            setData();
        } else {
            requestEvaluateRes();
        }



        //显示奖励提示
        if (((String) SharePrefUtil.get(this, "is_evaluate", "no")).equals("no") && !TextUtils.isEmpty(MyApplication.getToken())) {
            // The hint shows only while the stored flag still has its default "no" and a login
            // token exists; writing "pass" here means every later visit takes the GONE branch.
            mRewardHint.setVisibility(View.VISIBLE);
            SharePrefUtil.put(this,"is_evaluate","pass");
        } else {
            mRewardHint.setVisibility(View.GONE);
        }

    }

    private void requestEvaluateRes(){
        // Only the type parameter is sent; the reply arrives later through response(), not as a
        // return value.
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "getinfo");
        httpRequest(new DiverseRequest<>(this, this, "cg_risk_appraisal", EvaluateSelfResultResponse.class, params));
    }

    @Override
    public void response(Object object) {
        // The superclass sees every reply first. Only an EvaluateSelfResultResponse is handled
        // here: code "0" stores the data and redraws, and any other code shows the server message
        // as a toast.
        super.response(object);
        if (object instanceof EvaluateSelfResultResponse) {
            EvaluateSelfResultResponse evaluateSelfResultResponse = (EvaluateSelfResultResponse) object;
            if (evaluateSelfResultResponse.getCode().equals("0")) {
                evaluateResData = evaluateSelfResultResponse.getData();
                setData();
            } else {
                Tools.showToast(PersonalEvaluationResultActivity.this, evaluateSelfResultResponse.getMsg());
            }
        }
    }

    private void initView() {
        mEvaluateTitle = mViewFinder.find(R.id.evaluate_title);
        mEvaluateContent = mViewFinder.find(R.id.evaluate_content);
        mRewardHint = mViewFinder.find(R.id.reward_hint);
        mScoreTv = mViewFinder.find(R.id.score_tv);

    }

    private void initListener() {
        mViewFinder.find(R.id.financial_management).setOnClickListener(this);//理财管理
        mViewFinder.find(R.id.evaluate_again).setOnClickListener(this);//重新评估
    }

    /**
     * 刷新界面内容
     */
    private void setData() {
        mEvaluateTitle.setText(evaluateResData.getType());//结果
        String score;
        // The member score takes precedence, and the plain score is the fallback when it is null
        // or empty. For example, a member score of "" and a score of "60" gives "我的评分： 60".
        if(TextUtils.isEmpty(evaluateResData.getMember_score())){
            score = evaluateResData.getScore();
        } else {
            score = evaluateResData.getMember_score();
        }
        mScoreTv.setText("我的评分： " + score);//评分
        // The leading spaces indent the first line of the justified text.
        mEvaluateContent.setText("        " + evaluateResData.getInfo());//信息
    }




    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.financial_management://理财管理
            {
                // An empty EvaluatBean is posted only as a signal, so any subscriber decides what
                // to show next; this screen then closes.
                EvaluatBean financialManagementBean = new EvaluatBean();
                EventBus.getDefault().post(financialManagementBean);
                finish();
            }
            break;
            case R.id.evaluate_again://重新评估
            {
                Bundle bundle = new Bundle();
                // isNeedHint is passed as false to the evaluation screen, and finish removes this
                // result screen so that it does not stay underneath.
                bundle.putBoolean("isNeedHint", false);
                startActivty(PersonalRiskEvaluationActivity.class, bundle);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow closes the screen. Every item is still passed to the
        // superclass, and its return value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
