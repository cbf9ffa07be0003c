/*
 * Backs the screen for creating or editing an automatic-bid rule: it keeps the chosen repayment
 * type, minimum annual rate, bid type, bid value, status and id as strings and mirrors them in the
 * views. initWidget binds the views first, and initBasicUI then loads an existing rule when
 * editing. showOptions and setInvestType update that state as the user picks options.
 * judgeCondition validates the inputs and is the only place tender_value is assigned, so
 * getRequestData, which packs the state into the request map, relies on it having run.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.bean.AutoInvestBean;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoInvestDetailDelegate extends AppDelegate {

    /**
     * A single picker reused by every showOptions call; each call replaces its data and its
     * listener.
     */
    public OptionsPickerView pvOptions;
    private EditText mEtRate, mEtNum;
    private ImageView mImgCheckOne, mImgCheckTwo, mImgCheckThree;
    private TextView mTvReturn, mTvRate, mTvLimitStart, mTvLimitEnd;
    private String repayment = "-1";// -1无限制 1等额本息 2付息还本 3本息到付
    /**
     * Indexed by the repayment picker's selected row, so the repayment list passed to showOptions
     * must follow this order: row 0 stores "-1" and row 1 stores "1".
     */
    private String[] repayType = {"-1", "1", "2", "3"};
    private String minRate = "-1";
    /**
     * Indexed by the rate picker's selected row: row 0 stores "-1" (no limit) and row 1 stores
     * "6", so the rate list shown must line up with this array.
     */
    String[] acquireArray = {"-1", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    private String tender_type = "3";// 1按金额，2按比例，3无限制
    private String status = "1";
    /**
     * For a new rule these flags stay false until the user picks from the matching picker, and
     * judgeCondition refuses to pass while either is false; initBasicUI sets both because an
     * edited rule already has values.
     */
    private boolean isSelectRepay = false;
    private boolean isSelectMinRate = false;
    /**
     * Assigned only by judgeCondition, so it stays null until that method runs.
     */
    private String tender_value;
    /**
     * Set only when editing; a new rule leaves it null, so getRequestData sends no id.
     */
    private String id;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_auto_invest_detail;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(mContext.getString(R.string.personal_add_automatic));

        pvOptions = new OptionsPickerView(mContext);

        mTvReturn = get(R.id.tv_return);
        mTvRate = get(R.id.tv_rate);
        mTvLimitStart = get(R.id.tv_limit_start);
        mTvLimitEnd = get(R.id.tv_limit_end);

        mImgCheckOne = get(R.id.img_check_one);
        mImgCheckTwo = get(R.id.img_check_two);
        mImgCheckThree = get(R.id.img_check_three);

        mEtNum = get(R.id.et_num);
        mEtRate = get(R.id.et_rate);
    }

    /**
     * 编辑标题显示基本的UI
     */
    public void initBasicUI(AutoInvestBean item) {
        setTitle("编辑投标详情");

        // Copies the stored rule's id and status so that getRequestData sends them back unchanged.
        id = item.getId();
        status = item.getStatus();
        tender_type = item.getTender_type();
        // Maps the stored tender_type to setInvestType's flag ("1"→"1", "2"→"2", "3"→"0"), so the
        // matching input is enabled before the stored value is written into it.
        switch (tender_type) {

            case "1":
                setInvestType("1");
                mEtNum.setText(item.getTender_val());
                break;
            case "2":
                setInvestType("2");
                mEtRate.setText(item.getTender_val());
                break;
            case "3":
                setInvestType("0");
                break;
        }

        repayment = item.getRepayment();
        isSelectRepay = true;
        // Switches to the chosen-value text colour, the same one the pickers apply.
        mTvReturn.setTextColor(0xFF252525);
        switch (repayment) {

            case "1":
                mTvReturn.setText("等额本息");
                break;
            case "2":
                mTvReturn.setText("付息还本");
                break;
            case "3":
                mTvReturn.setText("本息到付");
                break;
            case "-1":
                mTvReturn.setText("无限制");
                break;
        }


        minRate = item.getMinyearrate();
        isSelectMinRate = true;
        mTvRate.setTextColor(0xFF252525);

        // "-1" means no lower limit; any other value is shown as a bound, e.g. "8" becomes ">8%".
        if (minRate.equals("-1")) {
            mTvRate.setText("无限制");
        } else {
            mTvRate.setText(">" + minRate + "%");
        }


        // Period bounds are kept only as view text; judgeCondition and getRequestData read them
        // back from these views.
        mTvLimitStart.setText(item.getMin_loanmonth());
        mTvLimitEnd.setText(item.getMax_loanmonth());
    }

    /**
     * 弹出多功能选择器
     *
     * @param flag 0是还款方式，1是收益率，2是最小期限，3是最大期限
     */
    public void showOptions(final String flag, final ArrayList<String> datas) {
        // The listener below captures flag and datas. The selected row options1 indexes datas for
        // the text shown and, for flags "0" and "1", indexes repayType or acquireArray for the
        // stored value, so datas must line up with those arrays.
        pvOptions.setPicker(datas);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);
        // 设置默认选中项
        pvOptions.setSelectOptions(0);
        // 监听确定选择按钮

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int options3) {

                switch (flag) {

                    case "0":
                        mTvReturn.setTextColor(0xFF252525);
                        mTvReturn.setText(datas.get(options1));
                        isSelectRepay = true;
                        repayment = repayType[options1];
                        break;
                    case "1":
                        mTvRate.setTextColor(0xFF252525);
                        mTvRate.setText(datas.get(options1));
                        isSelectMinRate = true;
                        minRate = acquireArray[options1];
                        break;
                    // Period picks only change the view text; no field stores them.
                    case "2":
                        mTvLimitStart.setTextColor(0xFF252525);
                        mTvLimitStart.setText(datas.get(options1));
                        break;
                    case "3":
                        mTvLimitEnd.setTextColor(0xFF252525);
                        mTvLimitEnd.setText(datas.get(options1));
                        break;
                }

            }
        });

        pvOptions.show();
    }

    /**
     * 设置投资方式
     *
     * @param flag 0是无限制投资，1是按金额投标，2是按比例投标
     */
    public void setInvestType(String flag) {

        // Each branch marks one of the three check images, enables only the matching input and
        // clears the other inputs it disables; an unknown flag changes nothing.
        switch (flag) {

            case "0":
                tender_type = "3";
                mImgCheckOne.setBackgroundResource(R.drawable.check_auto_invest_true);
                mImgCheckTwo.setBackgroundResource(R.drawable.check_auto_invest_false);
                mImgCheckThree.setBackgroundResource(R.drawable.check_auto_invest_false);
                mEtNum.setEnabled(false);
                mEtRate.setEnabled(false);
                mEtNum.setText("");
                mEtRate.setText("");
                break;
            case "1":
                tender_type = "1";
                mImgCheckOne.setBackgroundResource(R.drawable.check_auto_invest_false);
                mImgCheckTwo.setBackgroundResource(R.drawable.check_auto_invest_true);
                mImgCheckThree.setBackgroundResource(R.drawable.check_auto_invest_false);
                mEtNum.setEnabled(true);
                mEtRate.setEnabled(false);
                mEtRate.setText("");
                break;
            case "2":
                tender_type = "2";
                mImgCheckOne.setBackgroundResource(R.drawable.check_auto_invest_false);
                mImgCheckTwo.setBackgroundResource(R.drawable.check_auto_invest_false);
                mImgCheckThree.setBackgroundResource(R.drawable.check_auto_invest_true);
                mEtNum.setEnabled(false);
                mEtRate.setEnabled(true);
                mEtNum.setText("");
                break;

        }
    }


    /**
     * Builds the autotender_add request from the current state; the min and max periods come from
     * the view text, and id is added only for an edited rule.
     */
    public HashMap<String, Object> getRequestData() {

        String limitStart = mTvLimitStart.getText().toString();
        String limitEnd = mTvLimitEnd.getText().toString();

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "autotender_add");//自动投标
        map.put("repayment", repayment);//还款方式
        map.put("minyearrate", minRate);//年化收益
        map.put("min_loanmonth", limitStart);//最小期限
        map.put("max_loanmonth", limitEnd);//最大期限
        map.put("tender_type", tender_type);//投标方式
        map.put("tender_val", tender_value);//投标参数
        map.put("status", status);//状态
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }

        return map;
    }

    /**
     * Returns true only when every check passes, showing a toast for the first failure. Checks run
     * in this order: the bid value for the current tender_type, then the period order, then the
     * repayment and rate selections.
     */
    public boolean judgeCondition() {
        boolean result = false;
        if (tender_type.equals("1")) {

            String num = mEtNum.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                Tools.showToast(mContext, "您当前选择的是金额投标，请输入投标金额");
                return result;
            }
            try {
                // Amount bids need a parsable number of at least 100, e.g. "99.5" fails and "100"
                // passes; a non-number gets the same toast as an empty field.
                if (Double.parseDouble(num) < 100) {
                    Tools.showToast(mContext, "投资金额最少100元");
                    return result;
                }
            } catch (NumberFormatException e) {
                Tools.showToast(mContext, "您当前选择的是金额投标，请输入投标金额");
                return result;
            }
            tender_value = num;

        } else if (tender_type.equals("2")) {
            String rate = mEtRate.getText().toString().trim();
            if (TextUtils.isEmpty(rate)) {
                Tools.showToast(mContext, "您当前选择的是比例投标，请输入投标比例");
                return result;
            }
            try {
                // Ratio bids accept values from 1 to 20 inclusive, e.g. "0.5" and "21" fail while
                // "10" passes.
                if (Double.parseDouble(rate) > 20 || Double.parseDouble(rate) < 1) {
                    Tools.showToast(mContext, "投资比例必须在6%-16%之间");
                    return result;
                }
            } catch (NumberFormatException e) {
                Tools.showToast(mContext, "您当前选择的是比例投标，请输入投标比例");
                return result;
            }
            tender_value = rate;
        } else {
            // No-limit bidding sends an empty bid value.
            tender_value = "";
        }

        // tender_value has already been assigned at this point, so it keeps the new value even if
        // a later check fails.
        String limitStart = mTvLimitStart.getText().toString();
        String limitEnd = mTvLimitEnd.getText().toString();
        // Bounds are compared as integers: start "12" with end "6" is rejected, while equal bounds
        // pass.
        if (Integer.parseInt(limitStart) > Integer.parseInt(limitEnd)) {
            Tools.showToast(mContext, "投标最小期限不能大于最大期限");
        } else if (!isSelectRepay) {
            Tools.showToast(mContext, "请选择还款方式");
        } else if (!isSelectMinRate) {
            Tools.showToast(mContext, "请选择投标利率下限");
        } else {
            result = true;
        }

        return result;
    }
}
