/*
 * Drives the screen for one transferred debt: it fills the detail views from a
 * PersonalDebtDetailData, enables or disables amount entry by login state and tender status, and
 * keeps an income estimate updated as the user types. The amount dialog is a separately inflated
 * view whose predicted income, available balance and protocol notice views are held in fields
 * here. inflaterFragmentDialogView therefore runs inside initWidget, before setBasicUI,
 * setTenderPro or setListener touch those views. setBasicUI supplies the rate, days, cap and
 * coupon rate that calculateIncome reads, so estimates are only meaningful after it has run.
 * Keyboard show and hide are detected from layout changes and reported through SoftInputInter, and
 * protocol taps are reported through ProtocolInter.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.interf.SoftInputInter;
import com.teldevan.qdd.object.bean.TenderProBean;
import com.teldevan.qdd.object.response.dataresult.PersonalDebtDetailData;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.Tools;

import java.util.List;

/**
 * 散标详情
 */

public class InvestDebtDetailDelegate extends AppDelegate {
    private TextView mTvRate, mTvLeftTime, mTvMoney, mTvNeedMoney, mTvSubmit, mTvPredict, mTvAvailable, mTvHintPredict;
    private TextView mTvLssuingtime, mTvRepayment, mTvTimeUnit, mTvAcRate, mTvSn;
    private TextView mStartFee;
    private EditText mEtNum;
    private NewNumberProgressBar mNumberProgressBar;
    private RelativeLayout mRelativeInvest, origin_loan_layout, mRelativeSizeChange;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout mLinearAcRate;
    private ImageView mImgAssuer, invest_tender_hint;


    /**
     * These values are parsed from the response in setBasicUI and stay at 0 until then, so an
     * estimate computed earlier comes out as 0.
     */
    private int livesDay;
    private double minTender, yearrate, holdMoney, couponRate;


    private TextView tv_coupon_income;//优惠券预估收益

    /**
     * Root of the inflated invest dialog layout; it is passed to FragmentDialogUtil to show the
     * dialog and checked with isShown to tell whether the dialog is on screen.
     */
    public View mDiaglogInvest;

    private TextView risk_notice_tv;

    /**
     * Receives the TenderProBean of a tapped protocol name in the risk notice; taps do nothing
     * while it is null.
     */
    public ProtocolInter mProtocolInter;

    public interface ProtocolInter {
        void tenderPro(TenderProBean tenderPro);
    }

    public void setmProtocolInter(ProtocolInter mProtocolInter) {
        this.mProtocolInter = mProtocolInter;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_invest_debt_detail;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar) get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipeToLoadLayout = (SwipeToLoadLayout) get(R.id.swipeToLoadLayout);
        // The content stays hidden until setUIVisible(true) is called.
        setUIVisible(false);

        // The dialog views are created here, before any setter uses mTvAvailable, mTvPredict or
        // tv_coupon_income.
        mRelativeSizeChange = (RelativeLayout) get(R.id.relative_size_change);
        inflaterFragmentDialogView();//加载dialog布局


        mTvSubmit = (TextView) get(R.id.tv_invest);
        mTvSn = (TextView) get(R.id.tv_sn);
        mTvRate = (TextView) get(R.id.tv_rate);
        mNumberProgressBar = (NewNumberProgressBar) get(R.id.number_progress);
        mTvNeedMoney = (TextView) get(R.id.tv_need_money);
        mTvMoney = (TextView) get(R.id.tv_money);
        mTvLeftTime = (TextView) get(R.id.tv_left_time);
        mTvTimeUnit = (TextView) get(R.id.tv_time_unit);
        mStartFee = (TextView) get(R.id.start_invest_money);
        //担保
        mImgAssuer = (ImageView) get(R.id.img_assuer);

        mTvLssuingtime = (TextView) get(R.id.tv_lssuingtime);
        mTvRepayment = (TextView) get(R.id.tv_repayment);
        mTvAcRate = (TextView) get(R.id.tv_ac_rate);

        mEtNum = (EditText) get(R.id.et_num);


        origin_loan_layout = (RelativeLayout) get(R.id.origin_loan_layout);

        invest_tender_hint = (ImageView) get(R.id.invest_tender_hint);
        mLinearAcRate = (LinearLayout) get(R.id.linear_ac_rate);

        // Only digits are accepted, so the amount is a whole number that Double.parseDouble can
        // read without a sign or decimal point.
        mEtNum.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        mEtNum.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." is cleared, and setText("") fires this watcher again; the now-empty
                // field then recalculates the estimate with 0.
                if (mEtNum.getEditableText().toString().equals(".")) {
                    mEtNum.setText("");
                } else {
                    calculateIncome();
                }
            }
        });

        //添加键盘显示监听
        mRelativeSizeChange.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass of the tree; possiblyResizeChildOfContent ignores
                // passes where the visible height has not changed.
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setSoftInputInter(SoftInputInter softInputInter) {
        this.softInputInter = softInputInter;
    }

    private SoftInputInter softInputInter;
    /**
     * The field starts at 0, so the first layout pass always reports either shown or hidden.
     */
    private int usableHeightPrevious;

    /**
     * 布局发生改变的时候判读键盘是否显示
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mRelativeSizeChange.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as shown when the visible frame is more than a quarter shorter
            // than the root view. For example, root 1920 and visible 1100 give a difference of
            // 820, which is more than 480, so the keyboard is shown; visible 1850 gives 70, so it
            // is hidden.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘显示

                if (softInputInter != null) {
                    softInputInter.softShow();
                }

            } else {
                //键盘收起
                if (softInputInter != null) {
                    softInputInter.softHidden();
                }

            }
            mRelativeSizeChange.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Returns the height of the window area left visible by system bars and the soft keyboard,
     * taken from the visible display frame.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mRelativeSizeChange.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    /**
     * 初始化dialog中布局
     */
    private void inflaterFragmentDialogView() {

        mContext.getLayoutInflater();
        mDiaglogInvest = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_invest_debt_detail, null);

        mTvPredict = (TextView) mDiaglogInvest.findViewById(R.id.tv_predict);
        mTvAvailable = (TextView) mDiaglogInvest.findViewById(R.id.tv_available);
        mRelativeInvest = (RelativeLayout) mDiaglogInvest.findViewById(R.id.relative_above);
        mTvHintPredict = (TextView) mDiaglogInvest.findViewById(R.id.tv_hint_predict);

        risk_notice_tv = (TextView) mDiaglogInvest.findViewById(R.id.risk_notice_tv);
        risk_notice_tv.setMovementMethod(LinkMovementMethod.getInstance());//不加没点击事件
        // Makes the pressed-span highlight invisible when a protocol name is tapped.
        risk_notice_tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));


        tv_coupon_income = (TextView) mDiaglogInvest.findViewById(R.id.tv_coupon_income);

    }

    public void setListener(OnRefreshListener refreshListener, View.OnClickListener onClickListener) {
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        // mRelativeInvest belongs to the dialog layout, so this click listener fires from inside
        // the dialog.
        mRelativeInvest.setOnClickListener(onClickListener);
    }

    public void setUIVisible(boolean isShow) {
        if (isShow) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        } else {
            swipeToLoadLayout.setVisibility(View.GONE);
        }
    }


    public void setTenderTitle(String title) {
        setTitle(title);
    }

    /**
     * Fills the views and caches the numbers that calculateIncome and getInputAount use.
     * replace(".00", "") removes only a literal ".00", so "5000.00" is shown as "5000" while
     * "5000.50" is unchanged.
     */
    public void setBasicUI(PersonalDebtDetailData data) {
        mNumberProgressBar.setProgress(data.getDebtInfo().getRatio());
        mTvRate.setText(data.getLoanInfo().getYearrate());
        mTvSn.setText(data.getDebtInfo().getDebtsn());
        mTvNeedMoney.setText(data.getDebtInfo().getNeed_amount().replace(".00", ""));
        mTvMoney.setText(data.getDebtInfo().getDebtoutmoney().replace(".00", ""));
        mTvLeftTime.setText(data.getDebtInfo().getLivedays());
        mStartFee.setText(data.getDebtInfo().getMintendermoneystatic());
        mTvLssuingtime.setText(data.getDebtInfo().getDebtendtime());
        mTvRepayment.setText(data.getLoanInfo().getRepaymentmark());
        // These fields are parsed with Double.parseDouble and Integer.parseInt, so the response
        // must carry plain numerals here; only the available amount has its commas stripped.
        minTender = Double.parseDouble(data.getDebtInfo().getMintendermoney());
        yearrate = Double.parseDouble(data.getLoanInfo().getYearrate());
        holdMoney = Double.parseDouble(data.getDebtInfo().getDebtoutmoney());

        // For example, livedays "30" gives 29 days of interest.
        livesDay = Integer.parseInt(data.getDebtInfo().getLivedays()) - 1;//针对期限算利息

        String avilAmount = data.getLoanInfo().getAvil_amont();
        mTvAvailable.setText(avilAmount);
        // Comma separators are removed before parsing, so "1,234.50" becomes 1234.5. An empty
        // value leaves the earlier avilAmountDouble in place.
        if (!TextUtils.isEmpty(avilAmount)) {
            if (avilAmount.contains(",")) {
                avilAmount = avilAmount.replace(",", "");
            }
            avilAmountDouble = Double.parseDouble(avilAmount);
        }
        //可用优惠券利息
        if (!TextUtils.isEmpty(data.getLoanInfo().getTender_interest_back_money()) &&
                data.getLoanInfo().getTender_interest_back_money().equals("1")) {
            couponRate = Double.parseDouble(data.getLoanInfo().getTender_interest_back_money_info().getYearrate());
            tv_coupon_income.setVisibility(View.VISIBLE);
        } else {
            tv_coupon_income.setVisibility(View.GONE);
        }

        //是否担保
        String bondid = data.getLoanInfo().getBondid();
        // The guarantee icon is shown for any non-empty bondid other than "0".
        if (!TextUtils.isEmpty(bondid) && !bondid.equals("0")) {
            mImgAssuer.setVisibility(View.VISIBLE);
        } else {
            mImgAssuer.setVisibility(View.GONE);

        }


        // When the coupon flag is "1", the extra coupon rate is shown as a badge such as "+1.5%",
        // together with the hint icon.
        if ("1".equals(data.getLoanInfo().getTender_interest_back_money())) {
            mLinearAcRate.setVisibility(View.VISIBLE);
            invest_tender_hint.setVisibility(View.VISIBLE);
            String activeRate = data.getLoanInfo().getTender_interest_back_money_info().getYearrate();
            mTvAcRate.setText("+" + activeRate + "%");
        } else {
            mLinearAcRate.setVisibility(View.GONE);
            invest_tender_hint.setVisibility(View.GONE);
        }
    }


    /**
     * 是否能够投资
     */
    public void isAbleInvest(boolean isLogin, String loanstatus_desc, String may_tending) {

        // There are three states. Logged in with may_tending "1" enables both input and button.
        // Logged in otherwise disables both and shows loanstatus_desc on the button. Logged out
        // disables input but keeps the button enabled as a login prompt.
        if (isLogin) {
            mEtNum.setHint("请输入投资金额");
            if (may_tending.equals("1")) {
                mEtNum.setEnabled(true);
                mTvSubmit.setEnabled(true);
                mTvSubmit.setText("立即承接");
                mTvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_bg));
            } else {
                mEtNum.setEnabled(false);
                mTvSubmit.setText(loanstatus_desc);
                mTvSubmit.setEnabled(false);
                mTvSubmit.setBackgroundColor(Color.LTGRAY);
            }
        } else {
            mEtNum.setEnabled(false);
            mEtNum.setHint("您还未登录账号");
            mTvSubmit.setText("立即登录");
            mTvSubmit.setEnabled(true);
            mTvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_bg));
        }

    }


    /**
     * Builds the fixed prefix followed by the protocol names joined with "、", then makes each name
     * a clickable span; an empty list leaves only the colored prefix.
     */
    public void setTenderPro(List<TenderProBean> tenderPros) {


        String startStr = "点击确认投资即代表已同意";

        StringBuilder builder = new StringBuilder(startStr);
        for (int i = 0; i < tenderPros.size(); i++) {
            TenderProBean proBean = tenderPros.get(i);
            builder.append(proBean.getProtocol_tenderpro_name());
            if (i != tenderPros.size() - 1) {
                builder.append("、");
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(builder);

        ssb.clearSpans();
        //整体文字颜色
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.invest_risk_color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //协议名称可点击
        int i_left = 0;
        // Span offsets follow the joined text. The first name starts right after the 12-character
        // prefix, and each later name starts at i_left plus one for the separator. With the names
        // "A" and "BC", the spans are [12,13) and [14,16).
        for (int i = 0; i < tenderPros.size(); i++) {
            TenderProBean proBean = tenderPros.get(i);
            if (i == 0) {
                ssb.setSpan(new MyClickText(proBean), startStr.length(), startStr.length() + proBean.getProtocol_tenderpro_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //赋值
                i_left = startStr.length() + proBean.getProtocol_tenderpro_name().length();
            } else {
                ssb.setSpan(new MyClickText(proBean), i_left + 1, i_left + 1 + proBean.getProtocol_tenderpro_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                i_left = i_left + 1 + proBean.getProtocol_tenderpro_name().length();
            }
        }
        //赋值
        risk_notice_tv.setText(ssb);


    }

    /**
     * Span for one protocol name: it is drawn in blue without an underline and passes its bean to
     * mProtocolInter when tapped.
     */
    class MyClickText extends ClickableSpan implements View.OnClickListener {
        private TenderProBean tenderPro;

        public MyClickText(TenderProBean tenderPro) {
            this.tenderPro = tenderPro;
        }

        /**
         * 让点击事件去掉下划线
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mContext, R.color.text_blue));
            ds.setUnderlineText(false);/*设置下划线*/
            ds.clearShadowLayer();
        }

        @Override
        public void onClick(View view) {
            ((TextView) view).setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
            if (mProtocolInter != null) {
                mProtocolInter.tenderPro(tenderPro);
            }

        }

    }


    /**
     * Runs from the amount watcher on every edit. It caps the amount at holdMoney and computes
     * interest as yearrate / 365 × amount × livesDay / 100, truncated down to cents. For example,
     * rate 10, amount 1000 and 29 days give 7.945…, which is shown as 7.94.
     */
    private void calculateIncome() {
        String inputDebt = getDebtMoney();
        double inputDebtMoney = 0;
        if (!TextUtils.isEmpty(inputDebt)) {
            inputDebtMoney = Double.parseDouble(inputDebt);
        }

        // Writing the capped value re-enters this method through the watcher. The int cast drops
        // any cents, so 5000.75 becomes "5000"; that value is not above the cap, so the second
        // pass stops there.
        if (inputDebtMoney > holdMoney) {
            inputDebtMoney = holdMoney;
            mEtNum.setText(((int) holdMoney) + "");
            // Moves the cursor to the end, because replacing the text would otherwise reset it.
            mEtNum.setSelection(mEtNum.getText().length());
        }
        //保留2位小数 并且 不四舍五入
        double income = (yearrate / 365 * inputDebtMoney * livesDay / 100);
        //向下取整
        double money = Math.floor(income * 100) / 100;
        mTvPredict.setText(money + "");

        //优惠券收益
        if (couponRate != 0) {
            double couponIncomeRaw = (couponRate / 100 / 365 * inputDebtMoney * livesDay);
            double couponMoney = Math.floor(couponIncomeRaw * 100) / 100;
            tv_coupon_income.setText("+" + couponMoney + "");
        }
    }


    /**
     * 展示投资金额 DialogFragment
     */
    public void showFramentDialogInvest() {
        // Toggles the dialog: it is shown if absent and removed if already on screen.
        if (!mDiaglogInvest.isShown()) {
            FragmentDialogUtil.showFragment(mDiaglogInvest);
        } else {
            FragmentDialogUtil.removeDialog(mDiaglogInvest.getContext());
        }

    }

    /**
     * 展示投资金额
     */
    public void showDialogInvest() {
        if (!mDiaglogInvest.isShown()) {
            FragmentDialogUtil.showFragment(mDiaglogInvest);
        }
    }
    /**
     * 隐藏投资金额
     */
    public void hiddenDialogInvest() {
        if (mDiaglogInvest.isShown()) {
            FragmentDialogUtil.removeDialog(mDiaglogInvest.getContext());
        }
    }

    /**
     * Available balance parsed from the display text by setBasicUI or setAvilAmount; it is 0 until
     * one of them runs.
     */
    private double avilAmountDouble = 0;

    /**
     * Returns true when the typed amount does not exceed the available balance; an empty field
     * counts as 0.
     */
    public boolean getInputAount() {
        String amount = mEtNum.getText().toString().trim();
        double amountDouble = 0;
        if (!TextUtils.isEmpty(amount)) {
            amountDouble = Double.parseDouble(amount);

        }
        if (amountDouble > avilAmountDouble) {
            return false;
        } else {
            return true;
        }

    }

    public void setAvilAmount(String avilAmount) {
        mTvAvailable.setText(avilAmount);
        // Commas are removed before parsing, as in setBasicUI.
        String avilStr = avilAmount.replace(",", "");
        avilAmountDouble = Double.parseDouble(avilStr);
    }

    public void investSuccess() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0);
        // Clearing the field triggers the watcher, which writes its own 0 estimate; the next line
        // then resets the estimate to "0.00".
        mEtNum.setText("");
        mTvPredict.setText("0.00");
    }

    /**
     * Shows a toast and returns true when the amount is below minTender; false means the minimum
     * is met.
     */
    public boolean checkTenderMoney() {
        boolean flag = false;
        String investmoney = mEtNum.getText().toString().trim();
        double inputMoney = Double.parseDouble(investmoney);
        if (inputMoney < minTender) {
            Tools.showToast(MyApplication.getGlobalContext(), "每次投标至少" + minTender + "元");
            flag = true;
        }
        return flag;
    }

    public void stopRefresh() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);// 关闭刷新
        }
    }

    public String getDebtMoney() {
        return mEtNum.getText().toString().trim();
    }

    public ImageView getAnchorImg() {

        // Returns the coupon hint icon, which is visible only when the coupon flag is "1".
        return invest_tender_hint;
    }

}
