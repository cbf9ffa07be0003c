/*
 * Shows one coupon passed in as a serialized extra: its title, descriptions, validity period and
 * an invest button. The button is enabled only when the status is "1"; otherwise it is greyed out
 * and shows the coupon's status text. The validity line is drawn light grey with the dates or the
 * permanent label in a heavier grey. Tapping invest closes the activities held by MyApplication
 * except the main one and then posts the coupon on the default EventBus.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import org.greenrobot.eventbus.EventBus;

//优惠券详情
public class PersonalCouponDetailActivity extends BaseActivity {
    private ViewFinder viewFinder;
    private TextView mCouponTitle;
    private TextView mCouponDesc;
    private TextView mCouponEffectTime;
    private TextView mTvInvest;
    private PWelfareCouponBean couponBean;
    private TextView coupon_title_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        // Registers this activity with the same MyApplication list that removeAllExceptMain works
        // on when the user invests.
        MyApplication.addActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, couponBean stays null: initData then fills nothing, and a tap shows
            // the failure toast.
            couponBean = (PWelfareCouponBean) bundle.getSerializable("coupon");
        }

        initView();
        initData();
    }

    private void initView() {
        viewFinder = new ViewFinder(this);
        viewFinder.setText(R.id.tv_title, "优惠券详情");
        Toolbar mToolbar = viewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mCouponTitle = viewFinder.find(R.id.coupon_title);
        mCouponDesc = viewFinder.find(R.id.coupon_desc);
        mCouponEffectTime = viewFinder.find(R.id.effect_time);
        mTvInvest = viewFinder.find(R.id.tv_invest);
        coupon_title_desc = viewFinder.find(R.id.coupon_title_desc);

        // The activity itself is the click listener, so taps go to its onClick override.
        viewFinder.find(R.id.tv_invest).setOnClickListener(this);
    }


    private void initData() {
        if (couponBean != null) {

            mCouponDesc.setText(couponBean.getExtra_desc());


            mCouponTitle.setText(couponBean.getTitle());

            // Only the exact status "1" enables investing; null or any other value gives the
            // disabled grey button.
            if (couponBean.getStatus() != null && couponBean.getStatus().equals("1")) {
                mTvInvest.setBackgroundResource(R.drawable.shape_btn_deep_blue);
                mTvInvest.setEnabled(true);
                mTvInvest.setText("立即投资");
            } else {
                mTvInvest.setBackgroundResource(R.drawable.shape_btn_grey);
                mTvInvest.setEnabled(false);
                mTvInvest.setText(couponBean.getStatus_str());
            }

            coupon_title_desc.setText(couponBean.getDescription());

            // A forever value of "1" means the coupon has no end date, so the fixed long-term
            // label is shown instead of a date range.
            if (couponBean.getForever() != null && couponBean.getForever().equals("1")) {
                String effectTimeStr = "有效期：长期有效";
                SpannableStringBuilder ssb = new SpannableStringBuilder(effectTimeStr);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_gray)), 0, effectTimeStr.length(), 33);
                // The whole string is light grey first, and this second span re-colours everything
                // after the prefix.
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_heavy_gray)), "有效期：".length(), effectTimeStr.length(), 33);
                mCouponEffectTime.setText(ssb);
            } else {
                String effectTimeStr = "有效期：" + couponBean.getStarttime() + " 至 " + couponBean.getEndtime();
                SpannableStringBuilder ssb = new SpannableStringBuilder(effectTimeStr);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_gray)), 0, effectTimeStr.length(), 33);
                // indexOf returns the first match, so when the start and end strings are equal,
                // endIndex equals startIndex and the last span starts at the start date.
                int startIndex = effectTimeStr.indexOf(couponBean.getStarttime());
                int endIndex = effectTimeStr.indexOf(couponBean.getEndtime());
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_heavy_gray)), startIndex, startIndex + couponBean.getStarttime().length(), 33);
                // The end-date span runs to the end of the string, not just over the end date.
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_heavy_gray)), endIndex, effectTimeStr.length(), 33);
                mCouponEffectTime.setText(ssb);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invest:
                if (couponBean != null) {
                    // Other activities are closed before the coupon is posted, so the event is
                    // sent after that cleanup call.
                    MyApplication.removeAllExceptMain();
                    EventBus.getDefault().post(couponBean);
                } else {
                    Tools.showToast(MyApplication.getGlobalContext(), "操作失败");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
