/*
 * Binds and drives the loan investment detail screen: it looks up the page and dialog views, fills
 * them from a loan info bean, and recomputes expected income, the best applicable coupon and the
 * new-user bonus figures whenever the amount field changes. Typed amounts pass through a
 * TextWatcher into calculateAbout, which clamps the amount to the loan's remaining need and stores
 * it in lastAmountDouble for the income, coupon and bonus calculations. The caller is expected to
 * call setBasicUI before setCgUI and setAcRate, because those read the remaining days, loan
 * attribute and base rate that setBasicUI stores. The invest and share dialogs are inflated views
 * shown and removed through FragmentDialogUtil, while clicks, pull-to-refresh and protocol links
 * go back to the caller through the listeners it sets.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.interf.SoftInputInter;
import com.teldevan.qdd.object.bean.InvestDetailAddRateBean;
import com.teldevan.qdd.object.bean.InvestDetailLoanInfo;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.bean.TenderProBean;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on AppDelegate for get(id) view lookup, mContext and setTitle; the three overrides below
 * supply the layout, toolbar and options menu.
 */
public class InvestDetailDelegate extends AppDelegate {

    private ImageView mImgAssuer;
    private TextView mTvRate;
    private TextView mTvSn;
    private TextView mTvMoney;
    private JustifyTextView mTvContent;
    private TextView mStartFee;
    private NewNumberProgressBar mNumberProgressBar;
    private TextView mTvRepayment;
    private TextView mTvLimit;
    private TextView mTvNeedMoney;
    private LinearLayout mLinearCountDown;
    private CountdownView mCountdownView;
    private LinearLayout mLinearProgress;
    private TextView mTvSubmit;
    private EditText mEtNum;
    private TextView mTvTimeUnit;
    private RelativeLayout mRelativeSizeChange;
    private TextView mTvBearing;
    private TextView mTvTransfer;
    private TextView mTvLssuingtime;
    private TextView mTvBackAssemble;
    private TextView mTvHintPredict;
    private ImageView invest_tender_hint;
    public View mDiaglogInvest;
    public View mDiaglogShare;
    private RelativeLayout mRelativeInvest;
    private RelativeLayout mRelativeShare;
    private LinearLayout mLinearWx;
    private LinearLayout mLinearWxCircle;
    private LinearLayout mLinearQq;
    private LinearLayout mLinearUrl;
    private LinearLayout mLinearCancel;
    private TextView mTvPredict;
    private TextView mTvAvailable;
    private TextView mTvAddRate;
    private TextView mTvAcRate;
    private LinearLayout mLinearAcRate;
    private LinearLayout mLinearNewYear;
    private TextView mTvYearInvest;
    private TextView mTvRedMoney;
    private RelativeLayout invest_btn_layout;//用于正常的状态下
    private TextView invest_auto_btn;//出于开启自动投标
    private LinearLayout invest_duodou_hint_layout;//出于申请多多会员的小
    private RelativeLayout duoduo_hint_extra_layout;//副标题
    private TextView mTvTimeBorrow;
    private LinearLayout related_information;
    /**
     * Base annual rate in percent, parsed from the loan info. It feeds the base income and the
     * value of "double" coupons.
     */
    private double yearrate;
    /**
     * Base rate plus the activity rate from setAcRate, plus the wheel-picked coupon rate once the
     * user makes a selection in the picker.
     */
    private double totalYearrate;//总利率

    /**
     * Loan length in days and in months, set in setCgUI; calculateYearInvest picks one of them
     * according to isLoanDay.
     */
    private double loanDay;
    private double loanMonth;

    public OptionsPickerView pvOptions;

    private String account;
    private double yearInvest;
    /**
     * add_rate is the activity rate from setAcRate and is counted in the coupon income line;
     * addrate below is the rate of the coupon chosen in the wheel and only goes into
     * totalYearrate.
     */
    private double add_rate;
    private double addrate;
    private String newyearstatus;
    private String isLoanDay;
    private String needMoney;
    private String repayment;
    private String minTender;
    private String remainingTime;
    /**
     * Remaining amount the loan needs, without commas. calculateAbout caps typed input at it, so
     * until setBasicUI runs any positive amount is clamped to 0.
     */
    private double needMoneyDouble=0;
    /**
     * Remaining days minus one, set in setCgUI. While it is 0, rate-coupon and activity-rate
     * income both come out as 0.
     */
    private double remainingTimeDouble =0;

    private DecimalFormat numberFormat;
    private DecimalFormat decimalFormat;
    private ArrayList<PWelfareCouponBean> couponLists;
    private TextView tv_coupon_income;//可叠加出借收益
    private TextView coupon_tv;//显示优惠券名称
    private PWelfareCouponBean couponBean;//用于保存推荐的优惠券或者用户选择的优惠券
    private TextView tender_detail_title;
    private TextView borrow_money_title;
    private RelativeLayout mCouponRl;
    private String loan_attribute = "1";//1-新散


    private String is_rand;
    /**
     * Defaults to true, so a loan whose is_rand is "1" shows the normal invest button unless
     * setAuth(false) is called before isAbleInvest runs.
     */
    private boolean isAuth = true;

    private SwipeToLoadLayout swipeToLoadLayout;//下拉加载更多
    /**
     * Last visible window height seen. It starts at 0, so the first layout pass always counts as a
     * change and reports a keyboard state.
     */
    private int usableHeightPrevious;
    /*软件盘弹出的监听*/
    private SoftInputInter softInputInter;
    private boolean userHasSelectCoupon = false;//用于判断用户是否手动选择了优惠券  默认没有选择
    private String addRateSn = "";//用户选择的加息券
    /**
     * Reset to 0 at the start of each calculateAbout and left at 0 while the field is empty.
     */
    private double lastAmountDouble;//符合要求 即最后抵扣后的金额
    /**
     * Read only by getInputAount; written by setBasicUI and setAvilAmount.
     */
    private double avilAmountDouble= 0.0;//可投金额

    private View coupon_line;
    private TextView risk_notice_tv;
    public ProtocolInter mProtocolInter;

    public InvestDetailDelegate() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_invest_detail;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_invest_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.invest_detail));
        mRelativeSizeChange = get(R.id.relative_size_change);

        /**
         * 下拉刷新控件
         */
        swipeToLoadLayout = get(R.id.swipeToLoadLayout);
        // Page content stays hidden until the caller calls setUIVisible(true). swipeToLoadLayout
        // must be assigned before this call because setUIVisible dereferences it.
        setUIVisible(false);

        mTvSubmit = get(R.id.tv_invest);
        mTvRate = get(R.id.tv_rate);
        mTvSn = get(R.id.tv_sn);
        mTvRepayment = get(R.id.tv_repayment);
        mTvMoney = get(R.id.tv_money);
        mTvLimit = get(R.id.tv_limit);
        mTvNeedMoney = get(R.id.tv_need_money);
        mTvContent = get(R.id.tv_content);
        mLinearCountDown = get(R.id.linear_countdown);
        mLinearProgress = get(R.id.linear_progress);
        mCountdownView = get(R.id.cv_countdownView);
        mNumberProgressBar = get(R.id.number_progress);
        mStartFee = get(R.id.start_invest_money);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEtNum = get(R.id.et_num);
        // Both callbacks clear a lone dot. onTextChanged enforces the number format through
        // saveTwoPoint, and afterTextChanged recomputes every figure.
        mEtNum.addTextChangedListener(new TextWatcher() {
            // Blocks re-entry into calculateAbout. calculateAbout may call setText to clamp the
            // amount, which fires this watcher again; the nested afterTextChanged then sees
            // running as true and skips.
            private boolean running = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtNum.getEditableText().toString().equals(".")) {
                    mEtNum.setText("");
                } else {
                    saveTwoPoint(s);//限制两位小数
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEtNum.getEditableText().toString().equals(".")) {
                    mEtNum.setText("");
                } else if (!running) {
                    running=true;
                    calculateAbout();
                    running=false;
                }
            }
        });

        pvOptions = new OptionsPickerView(mContext);

        mTvTimeUnit = get(R.id.tv_time_unit);
        mTvTimeBorrow = get(R.id.tv_time_borrow);
        mTvBearing = get(R.id.tv_bearing);
        mTvTransfer = get(R.id.tv_transfer);
        mTvLssuingtime = get(R.id.tv_lssuingtime);
        mImgAssuer = get(R.id.img_assuer);
        mTvAcRate = get(R.id.tv_ac_rate);
        mLinearAcRate = get(R.id.linear_ac_rate);

        // Must run before any method touches mTvPredict, coupon_tv, tv_coupon_income or
        // risk_notice_tv, since those views live in the inflated dialogs and not in the page
        // layout.
        inflaterFragmentDialogView();
        mTvBackAssemble = get(R.id.tv_back_assemble);


        invest_btn_layout = get(R.id.invest_btn_layout);
        invest_auto_btn = get(R.id.invest_auto_btn);
        invest_duodou_hint_layout = get(R.id.invest_duodou_hint_layout);
        duoduo_hint_extra_layout = get(R.id.duoduo_hint_extra_layout);
        decimalFormat = new DecimalFormat("#,##0.00");
        invest_tender_hint = get(R.id.invest_tender_hint);
        tender_detail_title = get(R.id.tender_detail_title);
        borrow_money_title = get(R.id.borrow_money_title);

        related_information = get(R.id.related_information);

        //添加键盘监听
        mRelativeSizeChange.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    /**
     * Optional. While it is null, keyboard changes are still tracked but nothing is notified.
     */
    public void setSoftInputInter(SoftInputInter softInputInter) {
        this.softInputInter = softInputInter;
    }

    /**
     * 根据可见区域高度的变化判断软键盘的弹出与收起
     */
    private void possiblyResizeChildOfContent() {
        // Acts only when the visible height differs from the previous pass, so repeated layouts at
        // the same height notify nothing.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mRelativeSizeChange.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap larger than a quarter of the root height counts as the keyboard being shown.
            // Example: root 1920 px and visible frame 1100 px give 820 > 480, so shown; a gap of
            // about 60 px for a status bar stays under the quarter and reads as hidden.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                //软键盘弹出
                if (softInputInter != null) {
                    softInputInter.softShow();
                }
            } else {
                //软键盘收起
                if (softInputInter != null) {
                    softInputInter.softHidden();
                }
            }
            mRelativeSizeChange.requestLayout();
            // Stored only after a change, which limits notifications to one per distinct height.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        // Height of the visible window frame, which shrinks when the input method covers part of
        // the window.
        Rect r = new Rect();
        mRelativeSizeChange.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * 设置标题
     *
     * @param tenderTitle
     */
    public void setTenderTitle(String tenderTitle) {
        setTitle(tenderTitle);
    }

    /**
     * 最多输入两位小数
     */
    private void saveTwoPoint(CharSequence s) {
        if (s.toString().contains(".")) {
            // Keeps at most two digits after the dot. Example: "12.345" has 3 digits after the dot
            // at index 2, so it is cut to "12.34" and the cursor moves to the end. The setText
            // here re-triggers the watcher.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mEtNum.setText(s);
                mEtNum.setSelection(s.length());
            }
        }
        //不允许输入 . 点
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEtNum.setText(s);
            mEtNum.setSelection(2);
        }

        //count大于1 &&第一位为零 并且第二个是否是点
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {//当前面第一位是零时，后面必须为点
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtNum.setText(s.subSequence(0, 1));
                mEtNum.setSelection(1);
            }
        }
    }

    /**
     * 处理输入0的问题
     *
     * @param s
     */
    private void dealWithInputZero(CharSequence s) {
        //如果count大于1 &&第一位为零 将第一位0去掉
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            mEtNum.setText(s.subSequence(1, s.length()));
        }
    }

    /**
     * 代金券使用成功后，设置显示的Tv
     */
    public void setCouponTv(PWelfareCouponBean couponBean) {
        // Makes the given coupon current and recomputes its income. It leaves userHasSelectCoupon
        // unchanged; the caller sets that through setUserHasSelectCoupon.
        this.couponBean = couponBean;
        if (!tv_coupon_income.isShown()) {
            tv_coupon_income.setVisibility(View.VISIBLE);
        }
        coupon_tv.setText(couponBean.getWeal_desc());
        calculateConponIncome();
    }

    /**
     * 清除当前优惠券并重置coupon_tv的显示
     */
    public void hideCouponTv() {
        // Recomputes after clearing, so the income line falls back to the activity-rate part
        // alone, or hides when that part is zero.
        couponBean = null;
        calculateConponIncome();
        coupon_tv.setText("请选择优惠券");
    }

    /**
     * 智能选择优惠券
     */
    private void calculateOptimalCoupon() {
        // Does nothing while couponLists is null, for example before setBasicUI has run.
        if (couponLists != null) {
            double maxConponMoney = 0;
            for (int i = 0; i < couponLists.size(); i++) {
                PWelfareCouponBean couponBean = couponLists.get(i);
                // Eligibility rule: the amount must reach the minimum, and a maximum of 0 means no
                // upper bound. Example: min 1000 and max 0 accepts any amount from 1000 up; min
                // 1000 and max 5000 accepts 1000 to 5000 inclusive.
                if ((lastAmountDouble >= couponBean.getMinlimitmoney()
                        && couponBean.getMaxlimitmoney() == 0.0)
                        || (lastAmountDouble >= couponBean.getMinlimitmoney()
                        && lastAmountDouble <= couponBean.getMaxlimitmoney())) {

                    // Cashback is worth its face amount whatever the invested sum. The >=
                    // comparison means a later coupon with an equal amount replaces an earlier
                    // one.
                    if (couponBean.getCouponstype().equals("cashback")) {//返现券 算出金额
                        if (Double.parseDouble(couponBean.getMoney()) >= maxConponMoney) {//缺陷 如果多张优惠券的钱相等
                            maxConponMoney = Double.parseDouble(couponBean.getMoney());
                            this.couponBean = couponBean;
                        }
                    }
                    if (couponBean.getCouponstype().equals("double")) {//叠加券 算出金额
                        int day = Integer.parseInt(couponBean.getDay());
                        // A "double" coupon earns the base rate for the coupon's own day count.
                        // Example: rate 8, amount 10000, day 30 gives 8/365*10000*30/100 =
                        // 65.7534, which is floored to 65.75.
                        float interest = (float) (yearrate / 365 * lastAmountDouble * day / 100);//计算我的收益
                        double doubleMoney = Math.floor(100.0f * interest) / 100.0;//保留两位小数后的收益
                        if (doubleMoney > maxConponMoney || (doubleMoney == maxConponMoney && couponBean.equals("coupons"))) {
                            maxConponMoney = doubleMoney;//统一进行金额比较
                            this.couponBean = couponBean;
                        }
                    }
                    if (couponBean.getCouponstype().equals("coupons")) {//优惠券  大于 coupons
                        // 小数保留2位小数
                        float interest = (float) (Double.parseDouble(couponBean.getRate()) / 365 * lastAmountDouble * remainingTimeDouble / 100);//计算我的收益
                        double couponMoney = Math.floor(100.0f * interest) / 100.0;//保留两位小数后的收益
                        if (couponMoney > maxConponMoney) {
                            maxConponMoney = couponMoney;//统一进行金额比较
                            this.couponBean = couponBean;
                        }
                    }
                }
            }
            // When no eligible coupon yields a positive value (an empty list, or an amount of 0),
            // the current coupon is dropped and the label is reset.
            if (maxConponMoney == 0.0) {
                this.couponBean = null;
                hideCouponTv();
            } else {
                coupon_tv.setText(this.couponBean.getWeal_desc());
            }
        }
    }

    /**
     * 计算优惠券收益
     */
    private void calculateConponIncome() {
        // The shown extra income is the current coupon's value plus the activity add-rate income,
        // each floored to cents.
        double couponRes = 0;
        double addRateRes = 0;
        // Cashback counts its face amount, "double" uses yearrate with the coupon's days, and
        // "coupons" uses the coupon rate with remainingTimeDouble.
        if (couponBean != null && couponBean.getCouponstype() != null) {
            if (couponBean.getCouponstype().equals("double")) {
                int day = Integer.parseInt(couponBean.getDay());
                float interest = (float) (yearrate / 100 / 365 * lastAmountDouble * day);//计算我的收益
                couponRes = Math.floor(100.0f * interest) / 100.0;
            } else if (couponBean.getCouponstype().equals("coupons")) {
                float interest = (float) (Double.parseDouble(couponBean.getRate()) / 100 / 365 * lastAmountDouble * remainingTimeDouble);//计算我的收益
                couponRes = Math.floor(100.0f * interest) / 100.0;
            } else if (couponBean.getCouponstype().equals("cashback")) {
                couponRes = Double.parseDouble(couponBean.getMoney());
            }
        }
        if (add_rate != 0) {//计算加息
            // Example: add_rate 1.5, amount 10000, 29 days gives 0.015/365*290000 = 11.9178, which
            // is floored to 11.91.
            float interest = (float) (add_rate / 100 / 365 * lastAmountDouble * remainingTimeDouble);//计算我的收益
            addRateRes = Math.floor(100.0f * interest) / 100.0;
        }
        if (!tv_coupon_income.isShown()) {//现金券
            tv_coupon_income.setVisibility(View.VISIBLE);
        }
        // The line is first made visible and then hidden when the sum is zero. Its text is set
        // either way, so a hidden line holds "+0.00".
        if (couponRes + addRateRes == 0) {//当优惠券和叠加率为零
            tv_coupon_income.setVisibility(View.GONE);
        }
        // The "#,##0.00" format groups thousands, for example 1234.5 becomes "+1,234.50".
        tv_coupon_income.setText("+" + decimalFormat.format(couponRes + addRateRes));
    }

    /**
     * 计算预期收益 不经过优惠券
     */
    private void calculateIncome() {
        // Income at the base rate only, over the remaining days and floored to cents. Example:
        // rate 8, amount 10000, 29 days gives 63.56.
        float interest = (float) (yearrate / 365 * lastAmountDouble * remainingTimeDouble / 100);
        mTvPredict.setText(decimalFormat.format(Math.floor(100.0f * interest) / 100.0));
    }

    /**
     * 计算年化投资
     */
    private void calculateYearInvest() {
        //判断产品期限
        if (isLoanDay.equals("1")) {//表示用天数
            // Annualised amount, rounded to cents. Example by days: 10000 over 90 days gives
            // 10000*90/365 = 2465.75; by months: 10000 over 6 months gives 5000.00. It needs
            // isLoanDay from setCgUI and numberFormat from setBasicUI.
            yearInvest = (double) (Math.round(lastAmountDouble * loanDay / 365 * 100)) * 0.01;
        } else {// 用月份
            yearInvest = (double) (Math.round(lastAmountDouble * loanMonth / 12 * 100)) * 0.01;
        }
        mTvYearInvest.setText(numberFormat.format(yearInvest));
    }

    //计算红包
    private void calculateRedMoney() {
        double regMoney = 0;
        // Lower bounds are inclusive and upper bounds exclusive. Example: 2465.75 gives 0, 5000
        // gives 6, and exactly 30000 gives 66.
        if (yearInvest >= 3000 && yearInvest < 30000) {
            regMoney = 6;
        } else if (yearInvest >= 30000 && yearInvest < 80000) {
            regMoney = 66;
        } else if (yearInvest >= 80000 && yearInvest < 330000) {
            regMoney = 666;
        } else if (yearInvest >= 330000 && yearInvest < 800000) {
            regMoney = 6666;
        } else if (yearInvest >= 800000 && yearInvest < 1280000) {
            regMoney = 16666;
        } else if (yearInvest >= 1280000) {
            regMoney = 26666;
        }
        mTvRedMoney.setText(numberFormat.format(regMoney));
    }

    /**
     * 计算一切，，，，
     */

    private void calculateAbout() {
        // Order matters: clamp the amount, then base income, then the automatic best coupon, then
        // coupon income, then new-user figures, because each later step reads lastAmountDouble and
        // couponBean.
        account = mEtNum.getText().toString().trim();
        lastAmountDouble = 0;
        /**
         * 判断金额是否大于可投金额  如果大于可投金额 显示可投金额 重新计算
         */
        if (!TextUtils.isEmpty(account)) {//判断输入框是否为空
            double amountDouble = Double.parseDouble(account);
            // Example: need 5000 and typed 8000 give lastAmountDouble 5000 and a field showing
            // "5000". The int cast drops any fraction in the field text only, so need 5000.5 shows
            // "5000" while the amount stays 5000.5.
            if (amountDouble > needMoneyDouble) {
                lastAmountDouble = needMoneyDouble;
                mEtNum.setText(((int) lastAmountDouble)+"");
                mEtNum.setSelection(mEtNum.getText().length());//设置光标的位置
            } else {
                lastAmountDouble = amountDouble;
            }
        }
        //计算预期收益
        calculateIncome();
        // Once the user has picked a coupon by hand, that choice is kept and only its income is
        // recomputed for the new amount.
        if (!userHasSelectCoupon) {//判断是否选择了优惠券，没有选择就计算最优优惠券
            calculateOptimalCoupon();
        }
        //计算优惠券收益
        if (couponBean != null||add_rate!=0) {
            calculateConponIncome();
        }
        // The new-user figures are refreshed only for a status of exactly "1"; setBasicUI shows
        // the block for any status other than "0".
        if (!TextUtils.isEmpty(newyearstatus)) {//如果是新手专享
            if (newyearstatus.equals("1")) {
                //计算年化投资
                calculateYearInvest();
                //计算红包
                calculateRedMoney();
            }
        }
    }

    /**
     * 显示或隐藏页面内容
     */
    public void setUIVisible(boolean visiable) {
        if (visiable) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        } else {
            swipeToLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获得总利率
     *
     * @return
     */
    public double getTotalYearrate() {
        // Rounded to two decimals with the same rule as rounding.
        return rounding(totalYearrate);
    }

    /**
     * 保留两位小数
     */
    private double rounding(double maxAmount) {
        // Formats to two decimals and parses back. Example: 9.456 becomes 9.46. DecimalFormat
        // rounds HALF_EVEN by default.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return Double.parseDouble(fnum.format(maxAmount));
    }


    private void inflaterFragmentDialogView() {

        LayoutInflater mInflater = mContext.getLayoutInflater();
        mInflater = LayoutInflater.from(mContext);

        //点击立即投资的对话框
        mDiaglogInvest = mInflater.inflate(R.layout.fragment_dialog_invest_detail, null);
        mTvPredict = (TextView) mDiaglogInvest.findViewById(R.id.tv_predict);
        mTvAvailable = (TextView) mDiaglogInvest.findViewById(R.id.tv_available);
        mTvAddRate = (TextView) mDiaglogInvest.findViewById(R.id.tv_addRate);
        mRelativeInvest = (RelativeLayout) mDiaglogInvest.findViewById(R.id.relative_above);
        mTvHintPredict = (TextView) mDiaglogInvest.findViewById(R.id.tv_hint_predict);

        mLinearNewYear = (LinearLayout) mDiaglogInvest.findViewById(R.id.linear_newyear);
        mTvYearInvest = (TextView) mDiaglogInvest.findViewById(R.id.tv_year_invest);
        mTvRedMoney = (TextView) mDiaglogInvest.findViewById(R.id.tv_red_money);


        //分享弹框
        mDiaglogShare = mInflater.inflate(R.layout.fragment_dialog_invite, null);
        mRelativeShare = (RelativeLayout) mDiaglogShare.findViewById(R.id.relative_above);
        mLinearWx = (LinearLayout) mDiaglogShare.findViewById(R.id.linear_weichat_friend);
        mLinearWxCircle = (LinearLayout) mDiaglogShare.findViewById(R.id.linear_weichat_circle);
        mLinearQq = (LinearLayout) mDiaglogShare.findViewById(R.id.linear_qq_friend);
        mLinearUrl = (LinearLayout) mDiaglogShare.findViewById(R.id.linear_url);
        mLinearCancel = (LinearLayout) mDiaglogShare.findViewById(R.id.linear_cancel);

        // The coupon row, its income line and its divider all belong to the invest dialog, so
        // hiddenCouponLayout and the coupon methods work on the dialog.
        mCouponRl = (RelativeLayout) mDiaglogInvest.findViewById(R.id.coupon_layout);
        tv_coupon_income = (TextView) mDiaglogInvest.findViewById(R.id.tv_coupon_income);
        coupon_tv = (TextView) mDiaglogInvest.findViewById(R.id.coupon_tv);
        coupon_line = mDiaglogInvest.findViewById(R.id.coupon_line);

        risk_notice_tv = (TextView) mDiaglogInvest.findViewById(R.id.risk_notice_tv);
        // LinkMovementMethod lets the ClickableSpan links set in setTenderPro receive taps, and
        // the transparent highlight hides the pressed-link background.
        risk_notice_tv.setMovementMethod(LinkMovementMethod.getInstance());
        risk_notice_tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));


    }

    /**
     * Builds the prefix followed by the protocol names joined with "、", colours the whole text,
     * then makes each name a tap target. An empty list leaves only the coloured prefix with no
     * links.
     */
    public void setTenderPro(List<TenderProBean> tenderProBeanList) {
        String startStr = "点击确认投资即代表已同意";
        StringBuilder builder = new StringBuilder(startStr);
        for (int i = 0; i < tenderProBeanList.size(); i++) {
            TenderProBean tenderProBean = tenderProBeanList.get(i);
            builder.append(tenderProBean.getProtocol_tenderpro_name());
            if (i != tenderProBeanList.size() - 1) {
                builder.append("、");
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(builder);
        ssb.clearSpans();
        // The colour covers the whole text; MyClickText.updateDrawState repaints the link parts
        // blue on top of it.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.invest_risk_color)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int length = 0;
        for (int i = 0; i < tenderProBeanList.size(); i++) {
            TenderProBean tenderProBean = tenderProBeanList.get(i);
            if (i == 0) {
                // Span offsets skip the one-character separator. Example: a prefix of 12
                // characters and names of length 3 and 4 give spans 12 to 15 and 16 to 20.
                ssb.setSpan(new MyClickText(tenderProBean), startStr.length(), startStr.length() + tenderProBean.getProtocol_tenderpro_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                length = startStr.length() + tenderProBean.getProtocol_tenderpro_name().length();
            } else {
                ssb.setSpan(new MyClickText(tenderProBean), length + 1, length + 1 + tenderProBean.getProtocol_tenderpro_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                length += tenderProBean.getProtocol_tenderpro_name().length() + 1;
            }
        }
        risk_notice_tv.setText(ssb);
    }

    /**
     * 显示和隐藏对话框
     */
    public void showFramentDialogInvest() {
        // Toggles the dialog: it is shown when not on screen and removed otherwise.
        if (!mDiaglogInvest.isShown()) {
            FragmentDialogUtil.showFragment(mDiaglogInvest);
        } else {
            FragmentDialogUtil.removeDialog(mDiaglogInvest.getContext());
        }
    }

    /**
     * 显示投资对话框
     */
    public void showDialogInvest() {
        if (!mDiaglogInvest.isShown()) {
            FragmentDialogUtil.showFragment(mDiaglogInvest);
        }
    }

    /**
     * 隐藏投资对话框
     */
    public void hiddenDialogInvest() {
        if (mDiaglogInvest.isShown()) {
            FragmentDialogUtil.removeDialog(mDiaglogInvest.getContext());
        }
    }

    /**
     * Same toggle as the invest dialog, applied to the share sheet.
     */
    public void showFramentDialogShare() {
        if (!mDiaglogShare.isShown()) {
            FragmentDialogUtil.showFragment(mDiaglogShare);
        } else {
            FragmentDialogUtil.removeDialog(mDiaglogShare.getContext());
        }
    }

    /**
     * 隐藏优惠券选择栏
     */
    public void hiddenCouponLayout() {
        // Hides both the coupon row and its divider so no stray line is left in the dialog.
        coupon_line.setVisibility(View.GONE);
        mCouponRl.setVisibility(View.GONE);
    }

    /**
     * 获得用于推荐的优惠券
     *
     * @return couponBean
     */
    public PWelfareCouponBean getRecommedCoupon() {
        // Returns null once the user has picked a coupon by hand, so only an automatically chosen
        // coupon is reported as recommended.
        return userHasSelectCoupon ? null : couponBean;
    }

    /**
     * 设置产品详情相关文案
     */
    public void setDDBinfo(String remark) {
        // Swaps in product-style labels. Calling setCgUI afterwards overwrites the time label
        // again.
        tender_detail_title.setText("产品详情");
        borrow_money_title.setText("产品金额");
        mTvTimeBorrow.setText("产品期限");
        if (!TextUtils.isEmpty(remark)) {
            related_information.setVisibility(View.VISIBLE);
        } else {
            related_information.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setListener(OnRefreshListener onRefreshListener, View.OnClickListener listener) {
        // One click listener serves every button in the page and the dialogs, so the caller must
        // tell them apart by view id. It must run after initWidget has assigned the views.
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        mRelativeInvest.setOnClickListener(listener);
        mRelativeShare.setOnClickListener(listener);
        mLinearWx.setOnClickListener(listener);
        mLinearWxCircle.setOnClickListener(listener);
        mLinearQq.setOnClickListener(listener);
        mLinearUrl.setOnClickListener(listener);
        mLinearCancel.setOnClickListener(listener);
        invest_auto_btn.setOnClickListener(listener);
        invest_duodou_hint_layout.setOnClickListener(listener);
        mCouponRl.setOnClickListener(listener);
        invest_tender_hint.setOnClickListener(listener);
    }

    /**
     * 显示投资按钮布局
     */
    private void showInvestBtnLayout(){
        invest_auto_btn.setVisibility(View.GONE);
        invest_duodou_hint_layout.setVisibility(View.GONE);
        invest_btn_layout.setVisibility(View.VISIBLE);
        duoduo_hint_extra_layout.setVisibility(View.GONE);
    }

    private void showAuthBtnLayout(){
        invest_btn_layout.setVisibility(View.GONE);
        invest_auto_btn.setVisibility(View.VISIBLE);
        invest_duodou_hint_layout.setVisibility(View.VISIBLE);
        duoduo_hint_extra_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 当有从智能组合进来时
     *
     * @param isFromAssemble
     */
    public void isFromAssemble(boolean isFromAssemble) {
        // With false, nothing changes; with true, it forces the normal invest layout and shows the
        // back-to-assemble link.
        if (isFromAssemble) {
            invest_auto_btn.setVisibility(View.GONE);
            invest_duodou_hint_layout.setVisibility(View.GONE);
            invest_btn_layout.setVisibility(View.VISIBLE);
            duoduo_hint_extra_layout.setVisibility(View.GONE);
            mTvBackAssemble.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 判断是否已经登陆，设置UI
     */
    public void isAbleInvest(boolean isLogin, String loanstatusDesc, String maytending) {
        //多多判断优先级最高
        if (!TextUtils.isEmpty(is_rand) && is_rand.equals("1")){
            if (!isAuth) {
                showAuthBtnLayout();
            }else {
                showInvestBtnLayout();
            }
        }else {
            showInvestBtnLayout();
        }

        if (isLogin) {
            mEtNum.setHint("请输入投资金额");
            // Input is enabled only when maytending is "1"; otherwise the submit button shows the
            // loan status text and is greyed out and disabled.
            if (maytending.equals("1")) {//表示可以投
                mEtNum.setEnabled(true);
                if (!TextUtils.isEmpty(is_rand) && is_rand.equals("1")){
                    mTvSubmit.setText("一键投资");
                }else {
                    mTvSubmit.setText("立即投资");
                }

                mTvSubmit.setEnabled(true);
                mTvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_bg));
            } else {//无法投资
                mEtNum.setEnabled(false);
                mTvSubmit.setText(loanstatusDesc);
                mTvSubmit.setEnabled(false);
                mTvSubmit.setBackgroundColor(Color.LTGRAY);
            }
        } else {
            mEtNum.setEnabled(false);
            mEtNum.setHint("您还未登录账号");
            mTvSubmit.setText("立即登录");
            // The submit button stays enabled when logged out so that it can serve as the login
            // action.
            mTvSubmit.setEnabled(true);
            mTvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_bg));
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * 滚轮控件
     */
    public void setWheelData(final ArrayList<InvestDetailAddRateBean> welfareLists) {
        // Expects a non-empty list, since get(0) throws on an empty one. The first item is
        // preselected and shown, but totalYearrate is updated only after the user confirms a
        // selection in the picker.
        InvestDetailAddRateBean djBean = welfareLists.get(0);
        mTvAddRate.setText("+" + djBean.getRate() + "%");
        addRateSn = djBean.getSn();//加息券编号
        addrate = Double.parseDouble(djBean.getRate());
        //选项选择器
        pvOptions.setPicker(welfareLists);//添加数据
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);//循环与否
        pvOptions.setSelectOptions(0);//设置默认选中项
        //设置选择监听
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                InvestDetailAddRateBean djBean = welfareLists.get(option1);
                mTvAddRate.setText("+" + djBean.getRate() + "%");
                addRateSn = djBean.getSn();//加息券编号
                addrate = Double.parseDouble(djBean.getRate());
                //选中加息券后，也需要重新计算总的利率  产品利率+活动加息利率+加息券利率
                totalYearrate = yearrate + add_rate + addrate;
                calculateAbout();//计算一切
            }
        });
    }

    /**
     * 显示选项框
     */
    public void showOrHideOptions() {
        // Toggles the wheel picker that setWheelData filled.
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        } else {
            pvOptions.show();
        }
    }

    /**
     * 倒计时
     */
    public void setCountDownEndListener(CountdownView.OnCountdownEndListener listener) {
        mCountdownView.setOnCountdownEndListener(listener);
    }


    public void setAvilAmount(String avilAmountStr) {
        mTvAvailable.setText(avilAmountStr);
        // Commas are stripped before parsing, for example "12,345.67" becomes 12345.67; the
        // displayed text keeps its commas.
        String mAvilStr = avilAmountStr.replace(",","");
        avilAmountDouble = Double.parseDouble(mAvilStr);
    }

    /**
     * 设置基本信息
     */
    public void setBasicUI(InvestDetailLoanInfo loanInfo) {
        if (loanInfo != null) {
            // A null loanInfo skips the whole block; the lines after it still read loanInfo.
            couponLists = loanInfo.getMay_use_weal();//初始化所有的优惠券
            needMoney = loanInfo.getNeed_amount();
            repayment = loanInfo.getRepayment();//还款方式
            minTender = loanInfo.getMintendermoney();//起投金额
            remainingTime = loanInfo.getLoan_have_format_days_for_days();//剩余天数
            mNumberProgressBar.setProgress(loanInfo.getRatio());//设置进度条
            mTvRate.setText(loanInfo.getYearrate());
            mTvSn.setText(loanInfo.getLoansn());
            mTvRepayment.setText(repayment);
            mTvMoney.setText(loanInfo.getLoanmoney_desc());
            // Only the ".00" ending is removed for display, for example "5,000.00" becomes "5,000"
            // while "5,000.50" is unchanged.
            mTvNeedMoney.setText(needMoney.replace(".00", ""));
            mTvContent.setText("　　" + loanInfo.getTitle());
            mTvContent.setVisibility(View.VISIBLE);
            String avilAmount = loanInfo.getAvil_amont();//可投金额
            mStartFee.setText(StrUtils.formatAmountInt(loanInfo.getMintendermoneystatic()));
            mTvAvailable.setText(avilAmount);
            if (!TextUtils.isEmpty(avilAmount)) {
                if (avilAmount.contains(",")) {
                    avilAmount = avilAmount.replace(",", "");
                }

                avilAmountDouble = Double.parseDouble(avilAmount);//记录可投金额 用于后续判断  弹出快捷金额
            }
            if (needMoney.contains(needMoney)) {
                // The comma-free value becomes needMoneyDouble, which calculateAbout uses as the
                // upper limit on input.
                needMoney = needMoney.replace(",","");
                needMoneyDouble = Double.parseDouble(needMoney);//需要投资的金额 用于后续判断  弹出快捷金额
            } else {
                needMoneyDouble = Double.parseDouble(needMoney);//需要投资的金额 用于后续判断  弹出快捷金额
            }
            if (!TextUtils.isEmpty(loanInfo.getYearrate())) {//产品得到的利率
                //对我们的产品利率进行设置成双精度类型 方便与加息券加发生运算
                yearrate = Double.parseDouble(loanInfo.getYearrate());//记录该产品利率是多少
                // Resets the total to the base rate, so setAcRate must run after this method to
                // add its rate on top.
                totalYearrate = yearrate;//总利率就为该产品利率  加息券不存在时调用
            }

            loan_attribute = loanInfo.getLoan_attribute();//新散标标识位
            // A loan_attribute of "1" means T+1 interest and a full-funding deadline, with the
            // prediction hint hidden; any other value shows the hint and the issuing time.
            if (loan_attribute.equals("1")) {//新散标
                mTvHintPredict.setVisibility(View.GONE);
                mTvBearing.setText("T+1日计息");
                mTvLssuingtime.setText("满标截止");
            } else {
                mTvHintPredict.setVisibility(View.VISIBLE);
                //设置产品类别
                mTvBearing.setText("满标复审后计息");
                mTvLssuingtime.setText(loanInfo.getLssuingtime());
            }
            String bondid = loanInfo.getBondid();
            // The guarantor image is shown only when bondid is non-empty and not "0".
            if (TextUtils.isEmpty(bondid) || bondid.equals("0")) {
                mImgAssuer.setVisibility(View.GONE);
            } else {
                mImgAssuer.setVisibility(View.VISIBLE);
            }
            String lockdays = loanInfo.getLockdays();
            // A positive lock period shows "N天后可转", zero or a negative value shows the
            // regular-repayment text, and an empty value leaves the label unchanged.
            if (!TextUtils.isEmpty(lockdays)) {
                double day = Double.parseDouble(lockdays);
                if (day > 0) {
                    mTvTransfer.setText(lockdays + "天后可转");
                } else {
                    mTvTransfer.setText("定期回款");
                }
            }


            //是否拥有新手专享
            newyearstatus = loanInfo.getNewyearstatus();
            // Any status other than "0", including empty, shows the new-user block and creates
            // numberFormat, which calculateYearInvest and calculateRedMoney need.
            if (!TextUtils.isEmpty(newyearstatus) && newyearstatus.equals("0")) {
                mLinearNewYear.setVisibility(View.GONE);
            } else {
                numberFormat = new DecimalFormat("0.00");
                mLinearNewYear.setVisibility(View.VISIBLE);
            }
        }

        is_rand = loanInfo.getIs_rand();//判断是否是多多标
        // Login is judged only by a non-empty token.
        if (!TextUtils.isEmpty(MyApplication.getToken())){
            isAbleInvest(true, loanInfo.getLoanstatus_desc(), loanInfo.getMay_tending());
        }else {
            isAbleInvest(false, loanInfo.getLoanstatus_desc(), loanInfo.getMay_tending());
        }
    }

    /**
     * 多多标身份认证
     * @param isAuth
     */
    public void setAuth(boolean isAuth){
        // Read only inside isAbleInvest, so it must be set before setBasicUI triggers that call.
        this.isAuth = isAuth;
    }

    /**
     * 红利标
     */
    public void setCgUI(InvestDetailLoanInfo loanInfo) {
        if (loanInfo != null) {
            // Reads loan_attribute and remainingTime stored by setBasicUI, so it must run after
            // it; loanday and loanmonth must parse as numbers or parseDouble throws.
            isLoanDay = loanInfo.getIsloanday();//0：按月， 1：按天
            loanDay = Double.parseDouble(loanInfo.getLoanday());
            loanMonth = Double.parseDouble(loanInfo.getLoanmonth());

            if (loanInfo.getCg_type().equals("1")) {//红利标类
                if (loan_attribute.equals("1")) {
                    if (!TextUtils.isEmpty(remainingTime)) {
                        mTvLimit.setText(StrUtils.removeUnit(remainingTime, "天"));
                    } else {
                        mTvLimit.setText("0");
                    }
                    mTvTimeUnit.setText("天");
                    mTvTimeBorrow.setText("剩余时间");
                }else {
                    // On loans with a different loan_attribute, a type of "2" with day-based
                    // length shows days; every other case shows months.
                    if (loanInfo.getType().equals("2")&&isLoanDay.equals("1")){//安心投
                        mTvTimeBorrow.setText("借款期限");
                        mTvTimeUnit.setText("天");
                        mTvLimit.setText(loanInfo.getLoanday());
                    }else {
                        mTvTimeBorrow.setText("借款期限");
                        mTvTimeUnit.setText("个月");
                        mTvLimit.setText(loanInfo.getLoanmonth());
                    }
                }

                if (!TextUtils.isEmpty(remainingTime)) {//判断剩余时间
                    if (remainingTime.contains("天")) {
                        remainingTime = remainingTime.replace("天", "");
                    }
                    // Example: "30天" becomes "30", giving 29 remaining days for the interest
                    // calculations. Only "天" is removed, so any other text makes parseInt throw.
                    remainingTimeDouble =Integer.parseInt(remainingTime)  - 1;
                }

            } else {
                mTvTimeBorrow.setText("借款期限");
                mTvTimeUnit.setText("个月");
                mTvLimit.setText(loanInfo.getLoanmonth());
            }
        }
    }

    /**
     * 设置加息
     */
    public void setAcRate(String djAddRate, String djRate) {
        // Only an activity flag of "1" shows the rate and adds it. Each such call adds the rate to
        // totalYearrate again, for example 8 + 1.5 gives 9.50.
        if (!TextUtils.isEmpty(djAddRate) && djAddRate.equals("1")) {
            mLinearAcRate.setVisibility(View.VISIBLE);
            invest_tender_hint.setVisibility(View.VISIBLE);
            mTvAcRate.setText("+" + djRate + "%");
            add_rate = Double.parseDouble(djRate);
            if (!TextUtils.isEmpty(djRate)) {
                totalYearrate = rounding(totalYearrate + Double.parseDouble(djRate));//叠加加息券的利率后
            }
        } else {
            mLinearAcRate.setVisibility(View.GONE);
            invest_tender_hint.setVisibility(View.GONE);
        }
    }

    /**
     * 显示倒计时
     */
    public void isShowCountDown(boolean showCountDown, long currentTime) {
        if (showCountDown) {
            mLinearCountDown.setVisibility(View.VISIBLE);
            // currentTime is in seconds and the countdown takes milliseconds, for example 3600
            // becomes 3,600,000.
            mCountdownView.start(currentTime * 1000);
            mLinearProgress.setVisibility(View.GONE);
        } else {
            mLinearCountDown.setVisibility(View.GONE);
            mLinearProgress.setVisibility(View.VISIBLE);
        }
    }

    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends the trimmed field text as entered, not the clamped lastAmountDouble.
        params.put("money", mEtNum.getText().toString().trim());
        return params;
    }

    /**
     * 投资成功后将投资输入框清空
     */
    public void investSuccess() {
        //隐藏弹出软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Clearing the field fires the watcher, so calculateAbout reruns with an empty amount
        // before the prediction and coupon are reset.
        imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0);

        mEtNum.setText("");
        mTvPredict.setText("0.00");
        hideCouponTv();
    }

    /**
     * 判断输入的金额是否不超过可投金额
     */
    public boolean getInputAount() {
        // An empty field counts as 0 and passes. The check is against the available amount, not
        // the remaining need used for clamping.
        String amount = mEtNum.getText().toString().trim();
        double amountDouble=0;
        if (!TextUtils.isEmpty(amount)) {
            amountDouble =  Double.parseDouble(amount);
        }

        if (amountDouble > avilAmountDouble) {
            return false;
        }
        return true;
    }

    /**
     * 设置用户选择了优惠券
     * @param isSelect
     */
    public void setUserHasSelectCoupon(boolean isSelect){
        userHasSelectCoupon =isSelect;
    }

    /**
     * 是否选择了优惠券
     * @return
     */
    public boolean isHasSelectCoupon(){
        return userHasSelectCoupon;
    }

    /**
     * Makes the field focusable and focused before returning it, for example so the caller can
     * open the keyboard on it.
     */
    public View getEditText() {

        mEtNum.setFocusable(true);
        mEtNum.setFocusableInTouchMode(true);
        mEtNum.requestFocus();
        return mEtNum;
    }

    /**
     * 点击立即投资时的判断
     */
    public boolean judgeCodition() {
        // Returns true when the invest action must stop (empty field, or amount below minTender,
        // with a toast) and false when it may go ahead. Example: minTender "100" and input 50 give
        // a toast and true.
        if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请输入投资金额");
        } else if (Double.parseDouble(mEtNum.getText().toString().trim()) < Double.parseDouble(minTender)) {
            Tools.showToast(MyApplication.getGlobalContext(), "每次投标至少" + minTender + "元");
        }else {
            return false;
        }
        return true;
    }

    public void setmProtocolInter(ProtocolInter protocolInter) {
        mProtocolInter = protocolInter;
    }

    public ImageView getAnchorImg(){
        return invest_tender_hint;
    }



    /**
     * Callback used when a protocol name in the risk notice is tapped; it receives that protocol's
     * bean.
     */
    public interface ProtocolInter {
        void tenderPro(TenderProBean tenderPro);
    }
    
    /**
     * One span per protocol name; it holds the bean to hand back to mProtocolInter on tap.
     */
    class MyClickText extends ClickableSpan implements View.OnClickListener {
        private TenderProBean tenderPro;
        public MyClickText(TenderProBean tenderProBean) {
            this.tenderPro = tenderProBean;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Repaints link text blue without underline or shadow, on top of the colour span that
            // covers the whole notice.
            ds.setColor(ContextCompat.getColor(mContext, R.color.text_blue));
            ds.setUnderlineText(false);  //去掉下划线
            ds.clearShadowLayer();
        }

        @Override
        public void onClick(View view) {
            TextView textView = (TextView) view;
            // Keeps the tap highlight transparent. Taps are ignored while no ProtocolInter has
            // been set.
            textView.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
            if (mProtocolInter != null) {
                mProtocolInter.tenderPro(tenderPro);
            }
        }
    }
}
