/*
 * Builds and updates a loan investment detail screen. It binds widgets from the activity layout
 * and from a separately inflated dialog layout, fills them from loan data, and recomputes expected
 * income, the best coupon and the new-user bonus each time the amount field changes. Callers pass
 * loan data through setBasicUI, then setCgUI and setAcRate; these set the rate, the remaining
 * days, the amount cap and the loan attribute that setCgUI and calculateAbout read. Coupon state
 * is shared between automatic picking and the setCouponTv and hideCouponTv calls, and
 * userHasSelectCoupon decides which one wins. It also watches the visible window height to report
 * the soft keyboard through SoftInputInter, and enables pull-to-refresh only while the app bar is
 * fully expanded.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import com.teldevan.qdd.adapter.InvestAssembleDetailAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.interf.SoftInputInter;
import com.teldevan.qdd.object.bean.InvestDetailAddRateBean;
import com.teldevan.qdd.object.bean.InvestDetailLoanInfo;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.bean.TenderProBean;
import com.teldevan.qdd.ui.widget.progress.NewNumberProgressBar;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.refresh.RefreshHeaderView;
import com.teldevan.qdd.ui.widget.refresh.SwipeToLoadLayout;
import com.teldevan.qdd.util.DensityUtil;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.StrUtils;
import com.teldevan.qdd.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds every widget and numeric value for the loan detail page. initWidget must run before any
 * setter, because each setter uses fields that initWidget binds.
 */
public class InvestAssembleDelegate extends AppDelegate {
	private RelativeLayout mRelativeSizeChange;

	/**
	 * Copied from the loan in setBasicUI just before isAbleInvest runs; a value of "1" switches
	 * the submit button to the one-click invest text.
	 */
	private String is_rand;

	private SoftInputInter softInputInter;

	/**
	 * Last visible-frame height seen by possiblyResizeChildOfContent. It starts at 0, so the first
	 * layout pass with a nonzero height counts as a change and fires softShow or softHidden once.
	 */
	private int usableHeightPrevious;

	/**
	 * Root of the invest dialog layout, inflated once in inflaterFragmentDialogView. Predicted
	 * income, the coupon row, the new-user row and the protocol notice live inside it rather than
	 * in the activity layout, and FragmentDialogUtil shows or removes it.
	 */
	public View mDialogInvest;

	private SwipeToLoadLayout swipeToLoadLayout;
	private RefreshHeaderView refreshHeaderView;

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_invest_assemble_detail;
	}

	@Override
	public Toolbar getToolbar() {
		return get(R.id.toolbar);
	}

	public void setAssembleTitle(String title) {
		setTitle(title);
	}

	public void setSoftInputInter(SoftInputInter softInputInter) {
		this.softInputInter = softInputInter;
	}

	// 倒计时时间
	private CountdownView mCountdownView;
	// 还需金额
	private double needMoneyDouble = 0;
	// 可投余额
	private TextView mTvAvailable;
	// 年化利率
	private TextView mTvRate;
	// 标编号
	private TextView mTvSn;
	// 还款方式
	private TextView mTvRepayment;
	// 借款金额
	private TextView mTvMoney;
	// 借款限制
	private TextView mTvLimit;
	// 已投百分比
	private NewNumberProgressBar mNumberProgressBar;
	// 新手专享
	private LinearLayout mLinearNewYear;
	// 投资金额
	private EditText mEtNum;
	// 预期收益
	private TextView mTvPredict;
	// 年度投资额
	private TextView mTvYearInvest;
	// 可赠送红包额
	private TextView mTvRedMoney;

	private ViewPager mViewPager;

	// 年化加值
	private TextView mTvAcRate;
	// 加息布局（line8）
	private LinearLayout mLinearAcRate;
	// 倒计时布局
	private LinearLayout mLinearCountDown;
	// 进度布局
	private LinearLayout mLinearProgress;

	private TextView mStartFee;

	private RelativeLayout mCouponRl;

	private TextView tv_coupon_income;

	private TextView coupon_tv;

	private View coupon_line;

	@Override
	public void initWidget() {
		super.initWidget();
		mRelativeSizeChange = get(R.id.relative_size_change);
		swipeToLoadLayout = get(R.id.swipeToLoadLayout);
		refreshHeaderView = get(R.id.swipe_refresh_header);

		// Keeps the refreshable content hidden until loaded. swipeToLoadLayout is bound just
		// above, which this call needs.
		setUIVisible(false);
		mTvSubmit = get(R.id.tv_invest);
		mTvRate = get(R.id.tv_rate);
		mTvSn = get(R.id.tv_sn);
		mTvRepayment = get(R.id.tv_repayment);
		mTvMoney = get(R.id.tv_money);
		mTvLimit = get(R.id.tv_limit);
		mTvNeedMoney = get(R.id.tv_need_money);
		// 倒计时布局
		mLinearCountDown = get(R.id.linear_countdown);
		mLinearProgress = get(R.id.linear_progress);
		// 倒计时
		mCountdownView = get(R.id.cv_countdownView);
		// 进度
		mNumberProgressBar = get(R.id.number_progress);

		// 起投金额
		mStartFee = get(R.id.start_invest_money);

		LinearLayoutManager manager = new LinearLayoutManager(mContext);

		manager.setOrientation(LinearLayoutManager.HORIZONTAL);

		mEtNum = get(R.id.et_num);

		// On each edit, onTextChanged first trims the text to two decimals and fixes leading
		// zeros, then afterTextChanged recomputes every amount from the result.
		mEtNum.addTextChangedListener(new TextWatcher() {

			// Guards against re-entry. calculateAbout calls setText when it clamps the input,
			// which fires this watcher again; while running is true, that nested afterTextChanged
			// returns at once.
			private boolean running = false;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone dot is cleared outright, and the setText re-enters the watcher with empty
				// text.
				if (mEtNum.getEditableText().toString().equals(".")) {
					mEtNum.setText("");
				} else {
					saveTwoPoint(s);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable editable) {
				if (mEtNum.getEditableText().toString().equals(".")) {
					mEtNum.setText("");
				} else {
					if (running) {
						return;
					}
					running = true;
					calculateAbout();
					running = false;
				}
			}
		});

		// Picker for the added-rate options; setWheelData fills it and showOrHideOptions toggles
		// it.
		pvOptions = new OptionsPickerView<Object>(mContext);


		// 限制时间单位
		mTvTimeUnit = get(R.id.tv_time_unit);
		//所剩时间
		mTvTimeBorrow = get(R.id.tv_time_borrow);
		// 转让日
		mTvTransfer = get(R.id.tv_transfer);
		//发标时间
		mTvLssuingtime = get(R.id.tv_lssuingtime);
		// 年化加值
		mTvAcRate = get(R.id.tv_ac_rate);
		// 加息布局（line8）
		mLinearAcRate = get(R.id.linear_ac_rate);



		inflaterFragmentDialogView();

		invest_btn_layout = get(R.id.invest_btn_layout);
		invest_auto_btn = get(R.id.invest_auto_btn);
		invest_duodou_hint_layout = get(R.id.invest_duodou_hint_layout);

		// Grouped two-decimal format, so 12345.6 shows as 12,345.60. It is used for predicted
		// income and coupon income.
		decimalFormat = new DecimalFormat("#,##0.00");
		invest_tender_hint = get(R.id.invest_tender_hint);

		// Runs on every layout pass of the root container, so a change in keyboard visibility can
		// be detected from a change in height.
		mRelativeSizeChange.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});

		mTabLayout = get(R.id.tablayout);
		// Calls setIndicator on a later message-loop pass instead of inside initWidget.
		mTabLayout.post(new Runnable() {
			@Override
			public void run() {
				setIndicator(mTabLayout);
			}
		});

		mViewPager = get(R.id.viewpager);
		// The 15 is in raw pixels, not dp.
		mViewPager.setPageMargin(15);
		AppBarLayout appbarlayout = get(R.id.appbarlayout);
		// The offset is 0 when the app bar is fully expanded and negative once it scrolls up.
		// Refresh is allowed only at 0, so a downward swipe on collapsed content scrolls instead
		// of refreshing. While a refresh is running, the enabled state is left as it is.
		appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// 向上滚动为负值，向下滚动为正值
				if (refreshHeaderView.isRefreshing()) {
					// 正在刷新时，不可拉动顶部刷新
					return;
				}
				if (verticalOffset >= 0) {
					swipeToLoadLayout.setRefreshEnabled(true);
				} else {
					swipeToLoadLayout.setRefreshEnabled(false);
				}
			}
		});
	}

	/**
	 * Treats a drop of more than a quarter of the root view height as the keyboard showing.
	 * Example: a root of 2000 px with 1100 px visible gives a difference of 900, which is above
	 * 500, so softShow fires; with 1900 px visible the difference is 100, so softHidden fires.
	 * Nothing happens unless the height changed since the last call.
	 */
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {

			int usableHeightSansKeyboard = mRelativeSizeChange.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;

			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				if (softInputInter != null) {
					softInputInter.softShow();
				}
			} else {
				// keyboard probably just became hidden
				if (softInputInter != null) {
					softInputInter.softHidden();
				}
			}
			mRelativeSizeChange.requestLayout();
			// Recording the height afterwards stops the next layout pass with the same height from
			// firing the callback again.
			usableHeightPrevious = usableHeightNow;
		}
	}

	/**
	 * Height in pixels of the window area that system bars and the keyboard do not cover.
	 */
	private int computeUsableHeight() {
		Rect r = new Rect();
		mRelativeSizeChange.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}

	/**
	 * Adds one tab per title and then binds the pager. setupWithViewPager repopulates the tabs
	 * from the adapter, so the adapter's page titles decide the final labels.
	 */
	public void setTabLayoutAdapter(InvestAssembleDetailAdapter mPageAdapter, ArrayList<String> mPageTitle) {
		int count = mPageTitle.size();
		for (int i = 0; i < count; i++) {
			String title = mPageTitle.get(i);
			mTabLayout.addTab(mTabLayout.newTab().setText(title));
		}
		mViewPager.setAdapter(mPageAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.setTabsFromPagerAdapter(mPageAdapter);
	}

	/**
	 * Normalises raw input in three steps. It cuts digits after the second decimal (12.345 becomes
	 * 12.34), puts a 0 before a lone dot, and collapses a leading 0 followed by a digit to 0 (05
	 * becomes 0). Each setText re-enters the watcher, and setSelection keeps the caret at the end.
	 */
	private void saveTwoPoint(CharSequence s) {
		if (s.toString().contains(".")) {
			// Counts the characters after the dot. For 12.345 that is 6 - 1 - 2 = 3, which is more
			// than 2, so the text is cut at the dot index plus 3.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) { //  .指前面多少位   2才是指小数点后几位
				s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
				mEtNum.setText(s);
				mEtNum.setSelection(s.length());
			}
		}
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			mEtNum.setText(s);
			mEtNum.setSelection(2);
		}

		// A leading zero is kept only when a dot follows it, so 0.5 passes but 07 is reduced to 0.
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				mEtNum.setText(s.subSequence(0, 1));
				mEtNum.setSelection(1);
			}
		}
	}


	/**
	 * The amount every calculation uses: the typed value capped at needMoneyDouble, or 0 when the
	 * field is empty. Only calculateAbout sets it.
	 */
	private double lastAmountDouble;

	/**
	 * Applies a coupon chosen elsewhere and recomputes the extra-income row. It does not change
	 * userHasSelectCoupon; callers set that separately.
	 */
	public void setCouponTv(PWelfareCouponBean couponBean){
		this.couponBean = couponBean;
		if(!tv_coupon_income.isShown()){
			tv_coupon_income.setVisibility(View.VISIBLE);
		}
		coupon_tv.setText(couponBean.getWeal_desc());
		calculateConponIncome();
	}

	/**
	 * Drops the current coupon. calculateConponIncome then hides the income row only if no added
	 * rate contributes either.
	 */
	public void hideCouponTv(){
		couponBean = null;
		calculateConponIncome();
		coupon_tv.setText("请选择优惠券");
	}

	/**
	 * Returns the coupon only when it was picked automatically, and null once the user has chosen
	 * one by hand.
	 */
	public PWelfareCouponBean getRecommedCoupon(){
		return userHasSelectCoupon ? null : couponBean;
	}

	/**
	 * 根据额度，为用户挑选出合适的优惠券
	 * 规则：金额最优惠的优惠券
	 */
	private void calculateOptimalCoupon() {
		if (couponLists != null) {
			double maxConponMoney = 0;
			for (int i = 0; i < couponLists.size(); i++) {
				PWelfareCouponBean c = couponLists.get(i);
				if ((lastAmountDouble >= c.getMinlimitmoney() && c.getMaxlimitmoney() == 0)
					|| (lastAmountDouble >= c.getMinlimitmoney() && lastAmountDouble <= c.getMaxlimitmoney())) {
					//现金券 直接相加
					if (c.getCouponstype().equals("cashback") && Double.parseDouble(c.getMoney()) >= maxConponMoney) {
						maxConponMoney = Double.parseDouble(c.getMoney());
						couponBean = c;
					}
					//加息券
					if (c.getCouponstype().equals("double")) {
						int day = Integer.parseInt(c.getDay());
						// Uses the loan's yearrate over the coupon's days, floored to cents.
						// Example: rate 10, amount 10000, 30 days gives 10/365*10000*30/100 =
						// 82.19178, shown as 82.19.
						float interestMoney = (float) (yearrate / 365 * lastAmountDouble * day / 100);
						double res = Math.floor(interestMoney * 100) / 100;

						if (res > maxConponMoney || (res == maxConponMoney && c.equals("coupons"))) {
							maxConponMoney = res;
							couponBean = c;
						}
					}
					//体验券
					if (c.getCouponstype().equals("coupons")) {
						// An experience coupon uses its own rate over the remaining raise days. It
						// replaces the current best only when strictly larger.
						float res = (float) (Double.parseDouble(c.getRate()) / 365 * lastAmountDouble * remainingTimeDouble / 100);
						double couponMoney = Math.floor(res * 100) / 100;
						if (couponMoney > maxConponMoney) {
							maxConponMoney = couponMoney;
							couponBean = c;
						}
					}
				}
			}
			//没有符合的，使用空优惠券
			if (maxConponMoney == 0) {
				couponBean = null;
				hideCouponTv();
			} else {
				//有合适的优惠券
				coupon_tv.setText(couponBean.getWeal_desc());
			}
		}
	}

	/**
	 * Adds the coupon's value to the income from the loan's added rate; each part is worked out in
	 * float and floored to cents, then shown as +x.xx. Example: add_rate 1, amount 10000, 30 days
	 * gives 1/100/365*10000*30 = 8.219, so +8.21. A coupon of type double or coupons needs
	 * parsable day or rate strings.
	 */
	private void calculateConponIncome() {
		double couponRes = 0;
		double addRateRes = 0;
		if(couponBean != null && couponBean.getCouponstype() != null){
			if (couponBean.getCouponstype().equals("double")) {
				int day = Integer.parseInt(couponBean.getDay());
				//公式：投资金额*加息券利率*加息券天数/365
				double yearrateCount = yearrate / 100;
				float res = 0;
				res = (float) (yearrateCount / 365 * lastAmountDouble * day);
				couponRes = Math.floor(res * 100) / 100;
			} else if (couponBean.getCouponstype().equals("coupons")) {
				//公式：投资金额*体验金额度*天数/365
				//投资期限不为天时没办法显示收益

				float res = (float) (Double.parseDouble(couponBean.getRate()) / 100 / 365 * lastAmountDouble * remainingTimeDouble);
				couponRes = Math.floor(res * 100) / 100;
			} else if (couponBean.getCouponstype().equals("cashback")) {
				couponRes = Double.parseDouble(couponBean.getMoney());
			}
		}

		if(add_rate != 0.0d){
			float res = (float) (add_rate / 100 / 365 * lastAmountDouble * remainingTimeDouble);
			addRateRes = Math.floor(res * 100) / 100;
		}
		// The row is made visible first and hidden again when the total is zero; the text is set
		// in both cases.
		if (!tv_coupon_income.isShown()) {
			tv_coupon_income.setVisibility(View.VISIBLE);
		}
		if(couponRes + addRateRes == 0.0d){
			tv_coupon_income.setVisibility(View.GONE);
		}
		tv_coupon_income.setText("+" + decimalFormat.format(couponRes + addRateRes));
	}


	/**
	 * 计算预期收益，向下取整
	 */
	private void calculateIncome() {
		float res = (float) (yearrate / 365 * lastAmountDouble * remainingTimeDouble / 100);
		double income = Math.floor(res * 100) / 100;
		mTvPredict.setText(decimalFormat.format(income));
	}

	private double yearInvest;

	/**
	 * 计算年度投资
	 */
	private void calculateYearInvest() {
		// Scales the amount to one year of investment: by loanDay/365 for loans in days, otherwise
		// by loanMonth/12, rounded to cents. Example: 12000 over 6 months gives 6000.00. It is
		// only reached for newyearstatus "1", in which case setBasicUI has created numberFormat;
		// setCgUI must already have set isLoanDay.
		if (isLoanDay.equals("1")) {
			yearInvest = Math.round((lastAmountDouble * loanDay / 365) * 100d) * 0.01;
		} else {
			yearInvest = Math.round((lastAmountDouble * loanMonth / 12) * 100d) * 0.01;

		}
		mTvYearInvest.setText(numberFormat.format(yearInvest));
	}

	/**
	 * 计算红包
	 */
	private void calculateRedMoney() {
		double money = 0;
		if (yearInvest >= 3000 && yearInvest < 30000) {
			money = 6;
		} else if (yearInvest >= 30000 && yearInvest < 80000) {
			money = 66;
		} else if (yearInvest >= 80000 && yearInvest < 330000) {
			money = 666;
		} else if (yearInvest >= 330000 && yearInvest < 800000) {
			money = 6666;
		} else if (yearInvest >= 800000 && yearInvest < 1280000) {
			money = 16666;
		} else if (yearInvest >= 1280000) {
			money = 26666;
		}
		mTvRedMoney.setText(numberFormat.format(money));
	}

	/**
	 * 金钱计算
	 */
	private void calculateAbout() {
		account = mEtNum.getText().toString().trim();
		lastAmountDouble = 0;
		if (!TextUtils.isEmpty(account)) {
			double amountDouble = Double.parseDouble(account);
			// Input above the remaining need is replaced by the need written as a whole number.
			// Example: need 5000 and input 9000 gives 5000 in both the field and lastAmountDouble.
			// The setText re-enters the watcher, where running stops a second pass.
			if (amountDouble > needMoneyDouble) {
				lastAmountDouble = needMoneyDouble;
				mEtNum.setText("" + (int) lastAmountDouble);
				mEtNum.setSelection(mEtNum.getText().length());
			} else {
				lastAmountDouble = amountDouble;
			}
		}

		calculateIncome();
		if(!userHasSelectCoupon){
			calculateOptimalCoupon();
		}
		// Coupon income is refreshed only when a coupon or an added rate contributes. Otherwise
		// calculateOptimalCoupon has already reset the row through hideCouponTv, unless the user
		// chose a coupon.
		if(couponBean != null || add_rate != 0d){
			calculateConponIncome();
		}
		if (!TextUtils.isEmpty(newyearstatus) && newyearstatus.equals("1")) {
			calculateYearInvest();
			calculateRedMoney();
		}
	}

	// 优惠券lists
	private ArrayList<PWelfareCouponBean> couponLists;
	/**
	 * The current coupon, picked by calculateOptimalCoupon or set through setCouponTv; null means
	 * none.
	 */
	private PWelfareCouponBean couponBean;

	private RelativeLayout invest_btn_layout;
	private TextView invest_auto_btn;

	// 立即投资
	private TextView mTvSubmit;
	// 投资金额
	private String account;
	// 还需金额
	private String needMoney;

	/**
	 * "1" marks a term counted in days. setCgUI sets it and calculateYearInvest reads it.
	 */
	private String isLoanDay;
	//最低投标金额
	private String minTender;
	/**
	 * Created only in setBasicUI, when the new-user row is shown.
	 */
	private DecimalFormat numberFormat;
	//剩余时间
	private String remainingTime;
	private double loanDay;
	private double loanMonth;
	/**
	 * Remaining raise days as a number. setCgUI parses it only for cg_type "1"; otherwise it stays
	 * 0 and every day-based income comes out as 0.
	 */
	private double remainingTimeDouble = 0;
	// 标的年化利率
	private double yearrate;
	private double totalYearrate;
	// 标的年化加息
	private double add_rate;
	// 所剩时间
	private TextView mTvTimeBorrow;
	//借款期限-时间单位
	private TextView mTvTimeUnit;
	//还款方式
	private String repayment;
	//可投余额
	private double avilAmountDouble = 0.00;
	//是否可转让
	private TextView mTvTransfer;
	//发标时间
	private TextView mTvLssuingtime;

	//新手专享
	private String newyearstatus;

	private LinearLayout invest_duodou_hint_layout;
	/**
	 * 滚轮部分代码
	 */
	private TabLayout mTabLayout;
	public OptionsPickerView pvOptions;
	private TextView mTvAddRate;
	private double addrate;
	private double duorate;
	private String addRateSn = "";
	private RelativeLayout mRelativeInvest;

	/**
	 * 判断该优惠券是否是用户手动选择
	 */
	private boolean userHasSelectCoupon = false;
	/**
	 * 还需金额
	 */
	private TextView mTvNeedMoney;

	private DecimalFormat decimalFormat;

	public void setUIVisible(boolean isVisible) {
		if (isVisible) {
			swipeToLoadLayout.setVisibility(View.VISIBLE);
		} else {
			swipeToLoadLayout.setVisibility(View.GONE);
		}
	}

	private ImageView invest_tender_hint;

	/**
	 * Rounds to two decimals by formatting and parsing back. DecimalFormat's default half-even
	 * mode turns 9.876 into 9.88.
	 */
	private double rounding(double maxAmount) {
		DecimalFormat fnum = new DecimalFormat("##0.00");
		return Double.parseDouble(fnum.format(maxAmount));
	}


	private TextView risk_notice_tv;

	/**
	 * Inflates the dialog layout with no parent and binds its widgets. This must run before
	 * setListener, setBasicUI and any calculation, since they all use these views.
	 */
	private void inflaterFragmentDialogView() {
		mContext.getLayoutInflater();
		mDialogInvest = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_invest_detail, null);

		mTvPredict = (TextView) mDialogInvest.findViewById(R.id.tv_predict);
		mTvAvailable = (TextView) mDialogInvest.findViewById(R.id.tv_available);

		mTvAddRate = (TextView) mDialogInvest.findViewById(R.id.tv_addRate);

		mRelativeInvest = (RelativeLayout) mDialogInvest.findViewById(R.id.relative_above);
		mLinearNewYear = (LinearLayout) mDialogInvest.findViewById(R.id.linear_newyear);
		mTvYearInvest = (TextView) mDialogInvest.findViewById(R.id.tv_year_invest);
		mTvRedMoney = (TextView) mDialogInvest.findViewById(R.id.tv_red_money);
		mCouponRl = (RelativeLayout) mDialogInvest.findViewById(R.id.coupon_layout);

		tv_coupon_income = (TextView) mDialogInvest.findViewById(R.id.tv_coupon_income);

		coupon_tv = (TextView) mDialogInvest.findViewById(R.id.coupon_tv);
		coupon_line = mDialogInvest.findViewById(R.id.coupon_line);


		risk_notice_tv = (TextView) mDialogInvest.findViewById(R.id.risk_notice_tv);
		// LinkMovementMethod lets the clickable spans from setTenderPro receive taps, and the
		// transparent highlight hides the tap background.
		risk_notice_tv.setMovementMethod(LinkMovementMethod.getInstance());
		risk_notice_tv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

	}

	/**
	 * Builds the consent prefix followed by the protocol names joined with 、, colours the whole
	 * text, then lays one clickable span over each name. temp tracks where the previous name ends,
	 * so the next span starts one character later, past the separator. Example: a 12-character
	 * prefix and names of 4 and 5 characters give spans [12,16) and [17,22).
	 */
	public void setTenderPro(List<TenderProBean> datas) {
		String text = "点击确认投资即代表已同意";
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < datas.size(); i++) {
			TenderProBean bean = datas.get(i);
			sb.append(bean.getProtocol_tenderpro_name());
			if (i != datas.size() - 1) {
				sb.append("、");
			}
		}
		SpannableStringBuilder style = new SpannableStringBuilder(sb);
		style.clearSpans();
		style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.invest_risk_color)), 0, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int temp = 0;
		for (int i = 0; i < datas.size(); i++) {
			TenderProBean bean = datas.get(i);
			if (i == 0) {
				style.setSpan(new MyClickText(bean), text.length(), text.length() + bean.getProtocol_tenderpro_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				temp = text.length() + bean.getProtocol_tenderpro_name().length();
			} else {
				style.setSpan(new MyClickText(bean), temp + 1, temp + 1 + bean.getProtocol_tenderpro_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				temp = temp + 1 + bean.getProtocol_tenderpro_name().length();
			}
		}
		risk_notice_tv.setText(style);
	}

	/**
	 * Span for one protocol name. It draws in the blue text colour without underline or shadow,
	 * and on a tap passes its bean to mProtocolInter if one is set.
	 */
	class MyClickText extends ClickableSpan implements View.OnClickListener {

		private TenderProBean tenderPro;

		public MyClickText(TenderProBean tenderPro) {
			this.tenderPro = tenderPro;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(ContextCompat.getColor(mContext, R.color.text_blue));
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}

		@Override
		public void onClick(View widget) {
			((TextView) widget).setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
			if (mProtocolInter != null) {
				mProtocolInter.tenderPro(tenderPro);
			}
		}
	}

	/**
	 * Toggles the dialog: shows it when it is not on screen, otherwise removes it.
	 */
	public void showFramentDialogInvest() {
		if (!mDialogInvest.isShown()) {
			FragmentDialogUtil.showFragment(mDialogInvest);
		} else {
			FragmentDialogUtil.removeDialog(mDialogInvest.getContext());
		}
	}

	/**
	 * Shows the dialog only if it is not already on screen, so repeated calls do nothing.
	 */
	public void showDialogInvest() {
		if (!mDialogInvest.isShown()) {
			FragmentDialogUtil.showFragment(mDialogInvest);
		}
	}

	public void hiddenDialogInvest() {
		if (mDialogInvest.isShown()) {
			FragmentDialogUtil.removeDialog(mDialogInvest.getContext());
		}
	}

	public void hiddenCouponLayout() {
		coupon_line.setVisibility(View.GONE);
		mCouponRl.setVisibility(View.GONE);
	}

	/**
	 * One click listener serves the dialog header, the auto-invest button, its hint, the coupon
	 * row and the added-rate icon, so it has to tell them apart by the clicked view.
	 */
	public void setListener(OnRefreshListener listener, View.OnClickListener click) {
		swipeToLoadLayout.setOnRefreshListener(listener);
		mRelativeInvest.setOnClickListener(click);
		invest_auto_btn.setOnClickListener(click);
		invest_duodou_hint_layout.setOnClickListener(click);

		mCouponRl.setOnClickListener(click);
		invest_tender_hint.setOnClickListener(click);
	}

	private void showInvestBtnLayout() {
		invest_auto_btn.setVisibility(View.GONE);
		invest_duodou_hint_layout.setVisibility(View.GONE);
		invest_btn_layout.setVisibility(View.VISIBLE);
	}

	private void showAuthBtnLayout() {
		invest_btn_layout.setVisibility(View.GONE);
		invest_auto_btn.setVisibility(View.VISIBLE);
		invest_duodou_hint_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Without authorisation, the auto-invest button and its hint replace the normal invest button;
	 * with it, only the invest button shows.
	 */
	public void isAuthInvest(boolean auth) {
		if (!auth) {
			showAuthBtnLayout();
		} else {
			showInvestBtnLayout();
		}
	}

	/**
	 * 是否可以投资
	 *
	 * @param isOpen
	 * @param status_desc
	 */
	public void isAbleInvest(boolean isOpen, String status_desc, String may_tending) {
		if (isOpen) {
			mEtNum.setHint("请输入投资金额");
			if (may_tending.equals("1")) {
				mEtNum.setEnabled(true);
				if (!TextUtils.isEmpty(is_rand) && is_rand.equals("1")) {
					mTvSubmit.setText("一键投资");
				} else {
					mTvSubmit.setText("立即投资");
				}
				mTvSubmit.setEnabled(true);
				mTvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_bg));
			} else {
				mEtNum.setEnabled(false);
				mTvSubmit.setText(status_desc);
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

	public void stopRefresh() {
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}


	/**
	 * Shows the first option as the default and loads the list into the picker, so welfareLists
	 * must not be empty. Picking an entry updates the label and runs calculateAbout again.
	 */
	public void setWheelData(final ArrayList<InvestDetailAddRateBean> welfareLists) {

		InvestDetailAddRateBean bean = welfareLists.get(0);
		mTvAddRate.setText("+" + bean.getRate() + "%");
		addRateSn = bean.getSn();
		addrate = Double.parseDouble(bean.getRate());

		pvOptions.setPicker(welfareLists); //滚轮数据源
		pvOptions.setTitle(""); //滚轮标题
		pvOptions.setCyclic(false); //滚轮是否循环滚动

		pvOptions.setSelectOptions(0); //滚轮默认选中
		//滚轮监听滑动事件
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				InvestDetailAddRateBean bean = welfareLists.get(options1);
				mTvAddRate.setText("+" + bean.getRate() + "%");
				addRateSn = bean.getSn();
				addrate = Double.parseDouble(bean.getRate());
				totalYearrate = yearrate + addrate;
				calculateAbout();

			}
		});

	}

	public void showOrHideOptions() {

		if (pvOptions.isShowing()) {
			pvOptions.dismiss();
		} else {
			pvOptions.show();
		}

	}

	public void setCountDownEndListener(CountdownView.OnCountdownEndListener listener) {
		mCountdownView.setOnCountdownEndListener(listener);
	}

	/**
	 * Removes thousands separators before parsing, so 1,234.56 becomes 1234.56, while the
	 * displayed text keeps them. avilAmountDouble is the ceiling that getInputAount checks.
	 */
	public void setAvilAmount(String avilAmount) {
		mTvAvailable.setText(avilAmount);
		String avilStr = avilAmount.replace(",", "");
		avilAmountDouble = Double.parseDouble(avilStr);
	}

	/**
	 * Copies loan fields into state and views. It must run before setCgUI, which reads
	 * remainingTime and loan_attribute, and before any input is calculated, since it sets
	 * needMoneyDouble, yearrate and couponLists.
	 */
	public void setBasicUI(InvestDetailLoanInfo loanInfo) {
		if (loanInfo != null) {
			couponLists = loanInfo.getMay_use_weal();
			needMoney = loanInfo.getNeed_amount();
			//还款方式
			repayment = loanInfo.getRepayment_text();
			//最低投标金额
			minTender = loanInfo.getMintendermoney();
			//剩余时间
			remainingTime = loanInfo.getLoan_raise_residue_format_days();
			mNumberProgressBar.setProgress(loanInfo.getRatio());
			mTvRate.setText(loanInfo.getYearrate());
			mTvSn.setText(loanInfo.getLoansn());
			mTvRepayment.setText(repayment);
			mTvMoney.setText(StrUtils.removeUnit(loanInfo.getLoanmoney_format(), "万"));
			// Drops ".00" for display only, so 5,000.00 shows as 5,000.
			mTvNeedMoney.setText(needMoney.replace(".00", ""));
			// 可投余额
			String avilAmount = loanInfo.getAvil_amont();
			mStartFee.setText(StrUtils.formatAmountInt(loanInfo.getMintendermoneystatic()));
			mTvAvailable.setText(avilAmount);
			if (!TextUtils.isEmpty(avilAmount)) {
				if (avilAmount.contains(",")) {
					avilAmount = avilAmount.replace(",", "");
				}
				avilAmountDouble = Double.parseDouble(avilAmount);
			}
			if (needMoney.contains(needMoney)) {
				needMoney = needMoney.replace(",", "");
				needMoneyDouble = Double.parseDouble(needMoney);

			} else {
				needMoneyDouble = Double.parseDouble(needMoney);
			}
			// yearrate changes only when the loan gives a non-empty rate; otherwise the previous
			// value stays.
			if (!TextUtils.isEmpty(loanInfo.getYearrate())) {
				yearrate = Double.parseDouble(loanInfo.getYearrate());
				totalYearrate = yearrate;
			}
			loan_attribute = loanInfo.getLoan_attribute();
			//设置发标时间
			mTvLssuingtime.setText(loanInfo.getLssuingtime());

			//是否可转让
			String lockdays = loanInfo.getLockdays();
			// A positive lock period shows the number of days until transfer is possible; zero or
			// less shows fixed repayment text.
			if (!TextUtils.isEmpty(lockdays)) {
				if (Double.parseDouble(lockdays) > 0) {
					mTvTransfer.setText(lockdays + "天后可转");
				} else {
					mTvTransfer.setText("定期回款");
				}
			}

			//新手专享
			newyearstatus = loanInfo.getNewyearstatus();
			// The new-user row is hidden only when the status is exactly "0"; an empty or other
			// value shows it. Only "1" turns on the bonus calculation.
			if(!TextUtils.isEmpty(newyearstatus) && newyearstatus.equals("0")){
				mLinearNewYear.setVisibility(View.GONE);
			}else {
				numberFormat = new DecimalFormat("0.00");
				mLinearNewYear.setVisibility(View.VISIBLE);
			}

		}

		is_rand = loanInfo.getIs_rand();

		// Login is judged by a non-empty token in MyApplication.
		if (!TextUtils.isEmpty(MyApplication.getToken())) {
			isAbleInvest(true, loanInfo.getLoanstatus_desc(), loanInfo.getMay_tending());
		} else {
			isAbleInvest(false, loanInfo.getLoanstatus_desc(), loanInfo.getMay_tending());
		}

	}

	/**
	 * Sets the term display and the day count used for income. For cg_type "1", loan_attribute "1"
	 * shows the remaining raise days; otherwise type "2" day loans show days and the rest show
	 * months. Any other cg_type always shows months. loanday and loanmonth must parse as numbers.
	 */
	public void setCgUI(InvestDetailLoanInfo loanInfo) {
		if (loanInfo != null) {
			isLoanDay = loanInfo.getIsloanday();

			loanDay = Double.parseDouble(loanInfo.getLoanday());
			loanMonth = Double.parseDouble(loanInfo.getLoanmonth());

			if (loanInfo.getCg_type().equals("1")) {
				if (loan_attribute.equals("1")) {
					if (TextUtils.isEmpty(remainingTime)) {
						mTvLimit.setText("0");
					} else {
						mTvLimit.setText(StrUtils.removeUnit(remainingTime, "天"));
					}
					mTvTimeUnit.setText("天");
					mTvTimeBorrow.setText("剩余时间");
				} else {
					if (loanInfo.getType().equals("2") && loanInfo.getIsloanday().equals("1")) {
						mTvTimeBorrow.setText("借款期限");
						mTvTimeUnit.setText("天");
						mTvLimit.setText(loanInfo.getLoanday());
					} else {
						mTvTimeBorrow.setText("借款期限");
						mTvTimeUnit.setText("个月");
						mTvLimit.setText(loanInfo.getLoanmonth());
					}
				}

				// Removes the 天 unit and parses what is left as an integer, so "30天" gives 30.
				if (!TextUtils.isEmpty(remainingTime)) {
					if (remainingTime.contains("天")) {
						remainingTime = remainingTime.replace("天", "");
					}
					remainingTimeDouble = Integer.parseInt(remainingTime);
				}
			} else {
				mTvTimeBorrow.setText("借款期限");
				mTvTimeUnit.setText("个月");
				mTvLimit.setText(loanInfo.getLoanmonth());
			}
		}
	}

	/**
	 * When the flag is "1", shows the added-rate row and icon and stores add_rate for
	 * calculateConponIncome. Otherwise it hides them and leaves add_rate unchanged.
	 */
	public void setAcRate(String rate, String ac_rate) {

		if (!TextUtils.isEmpty(rate) && rate.equals("1")) {
			mLinearAcRate.setVisibility(View.VISIBLE);
			invest_tender_hint.setVisibility(View.VISIBLE);
			mTvAcRate.setText("+" + ac_rate + "%");
			add_rate = Double.parseDouble(ac_rate);

			if (!TextUtils.isEmpty(ac_rate)) {
				totalYearrate = rounding(totalYearrate + Double.parseDouble(ac_rate));
			}
		} else {
			mLinearAcRate.setVisibility(View.GONE);
			invest_tender_hint.setVisibility(View.GONE);
		}

	}

	/**
	 * When isFinish is true, a countdown replaces the progress bar. endTime is multiplied by 1000
	 * before it is passed to start.
	 */
	public void isShowCountDown(boolean isFinish, long endTime) {
		if (isFinish) {
			mLinearCountDown.setVisibility(View.VISIBLE);
			mCountdownView.start(1000L * endTime);
			mLinearProgress.setVisibility(View.GONE);
		} else {
			mLinearCountDown.setVisibility(View.GONE);
			mLinearProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setBasicUI sets this. The value "1" makes setCgUI show the remaining raise days instead of
	 * the loan term.
	 */
	private String loan_attribute = "1";

	/**
	 * Sends the trimmed field text, not lastAmountDouble. When the input was above the need, the
	 * capping has already rewritten the field.
	 */
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("money", mEtNum.getText().toString().trim());
		return params;
	}

	/**
	 * Clearing the field runs the watcher again, which sets lastAmountDouble back to 0;
	 * hideCouponTv then drops the coupon.
	 */
	public void investSuccess() {
		//投标成功后，隐藏键盘，清空输入金额
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0); //强制隐藏键盘
		mEtNum.setText("");
		mTvPredict.setText("0.00");
		hideCouponTv();
	}

	/**
	 * True when the typed amount does not exceed the available balance. Empty input counts as 0
	 * and passes.
	 */
	public boolean getInputAount() {

		String inputAmount = mEtNum.getText().toString().trim();
		double inputAmountDouble = 0.00;
		if (!TextUtils.isEmpty(inputAmount)) {
			inputAmountDouble = Double.parseDouble(inputAmount);
		}
		if (inputAmountDouble > avilAmountDouble) {
			return false;
		}
		return true;
	}

	public View getFocusaEditView() {
		return mEtNum;
	}


	/**
	 * Returns true when a blocking problem was found and shown as a toast, false when the amount
	 * may go ahead. Example: minTender "100" with input 50 shows the minimum message and returns
	 * true.
	 */
	public boolean judgeCodition() {
		if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
			Tools.showToast(MyApplication.getGlobalContext(), "请输入投资金额");
		} else if (Double.parseDouble(mEtNum.getText().toString().trim()) < Double.parseDouble(minTender)) {
			Tools.showToast(MyApplication.getGlobalContext(), "每次投标至少" + minTender + "元");
		} else {
			return false;
		}
		return true;
	}


	public void setUserHasSelectCoupon(boolean userHasSelectCoupon) {
		this.userHasSelectCoupon = userHasSelectCoupon;
	}

	public boolean isHasSelectCoupon() {
		return userHasSelectCoupon;
	}

	public ProtocolInter mProtocolInter;

	/**
	 * Receives the protocol bean for a name tapped in the consent notice.
	 */
	public interface ProtocolInter {
		public void tenderPro(TenderProBean tenderPro);
	}

	public void setProtocolInter(ProtocolInter protocolInter) {
		this.mProtocolInter = protocolInter;
	}

	/**
	 * Returns the added-rate hint icon, which is visible only when setAcRate turns the added rate
	 * on.
	 */
	public ImageView getAnchorImg() {
		return invest_tender_hint;
	}

	/**
	 * Removes the padding of each tab view in the tab strip and gives it 12 dp margins on both
	 * sides, which narrows each tab. Any exception is printed and ignored, so a failure here
	 * leaves the default tab look.
	 */
	public void setIndicator(TabLayout tabs) {
		try {
			LinearLayout ll_tab = (LinearLayout) tabs.getChildAt(0);
			int dp10 = DensityUtil.dip2px(tabs.getContext(), 12);

			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				View child = ll_tab.getChildAt(i);
				child.getClass().getDeclaredField("mTextView").setAccessible(true);

				child.setPadding(0, 0, 0, 0);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
				params.leftMargin = dp10;
				params.rightMargin = dp10;
				child.setLayoutParams(params);
				child.invalidate();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
