/*
 * Drives a shipping-address form with a name, a phone, an area chosen from a three-level picker,
 * and a detail line. Text watchers on the name and phone fields show or hide each field's clear
 * button as the user types. judgeCondition validates the form and caches the trimmed values in the
 * str* fields, which dbOperation, getBasicData and getPhoneNum then read, so it must run first.
 * setArea must load the picker data before showOptions opens it; picking an entry, or prefilling
 * through setUIData, sets isSelectArea, which validation requires.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.content.ContentValues;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.sqlmodel.AddressModel;
import com.teldevan.qdd.object.xmlparser.CityModel;
import com.teldevan.qdd.object.xmlparser.DistrictModel;
import com.teldevan.qdd.object.xmlparser.ProvinceModel;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.litepal.crud.DataSupport;

public class AddressDelegate extends AppDelegate {

    public final static String TAG = "AddressDelegate";
    private EditText mEtName, mEtPhone, mEtAddress;
    private RelativeLayout mRelNameDelete, mRelPhoneDelete;
    private TextView mTvArea;
    /**
     * Set only by a picker selection or by setUIData, so text already in the area view without
     * either call does not pass judgeCondition.
     */
    private boolean isSelectArea = false;
    /**
     * Filled by judgeCondition and null until it first runs.
     */
    private String strName, strPhone, strArea, strAddress;
    public OptionsPickerView pvOptions;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_single_right;
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.shop_address));
        pvOptions = new OptionsPickerView(mContext);
        mTvArea = get(R.id.tv_area);
        mEtName = get(R.id.et_name);
        mEtPhone = get(R.id.et_phone);
        mEtAddress = get(R.id.et_address);
        mRelNameDelete = get(R.id.rl_name_delete);
        mRelPhoneDelete = get(R.id.rl_phone_delete);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeDelete("0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeDelete("1");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Flag "0" updates the name clear button and any other flag updates the phone one; the lengths
     * are trimmed, so a field holding only spaces keeps its button hidden.
     */
    private void judgeDelete(String flag) {
        int nameLenth = mEtName.getText().toString().trim().length();
        int phoneLenth = mEtPhone.getText().toString().trim().length();
        if (flag.equals("0")) {
            if (nameLenth > 0) {
                mRelNameDelete.setVisibility(View.VISIBLE);
            } else {
                mRelNameDelete.setVisibility(View.GONE);
            }
        } else {
            if (phoneLenth > 0) {
                mRelPhoneDelete.setVisibility(View.VISIBLE);
            } else {
                mRelPhoneDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "0" empties the name field, "1" the phone field, and other flags do nothing; the emptied
     * text fires the matching watcher, which hides that clear button.
     */
    public void operateContent(String flag) {
        if (flag.equals("0")) {
            mEtName.setText("");
        } else if (flag.equals("1")) {
            mEtPhone.setText("");
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast and returns false.
     * For example, the 10-digit phone "1380013800" fails the length check, and a 9-character
     * address fails while a 10-character one passes.
     */
    public boolean judgeCondition() {
        boolean isValid = false;
        strName = mEtName.getText().toString().trim();
        strPhone = mEtPhone.getText().toString().trim();
        strArea = mTvArea.getText().toString().trim();
        strAddress = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            Tools.showToast(mContext, "请输入收件人姓名");
        } else if (TextUtils.isEmpty(strPhone)) {
            Tools.showToast(mContext, "请输入收件人联系电话");
        } else if (strPhone.length() != 11) {
            Tools.showToast(mContext, "请输入合法的电话号码");
        } else if (!isSelectArea || TextUtils.isEmpty(strArea)) {
            Tools.showToast(mContext, "请选择收件人所在区域");
        } else if (TextUtils.isEmpty(strAddress)) {
            Tools.showToast(mContext, "请输入收件人详细地址");
        } else if (strAddress.length() < 10) {
            Tools.showToast(mContext, "详细地址必须10个字符以上");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * With false, a new AddressModel row is inserted. With true, the row with id 1 is updated
     * through LitePal's DataSupport.update. Both use the values cached by judgeCondition.
     */
    public void dbOperation(boolean isSaveAddress) {
        /** 持久化存储 */
        if (!isSaveAddress) {
            AddressModel model = new AddressModel();
            model.setName(strName);
            model.setMobile(strPhone);
            model.setArea(strArea);
            model.setAddressDetail(strAddress);
            model.save();
        } else {
            ContentValues values = new ContentValues();
            values.put("name", strName);
            values.put("mobile", strPhone);
            values.put("area", strArea);
            values.put("addressDetail", strAddress);
            DataSupport.update(AddressModel.class, values, 1);
        }
    }

    /**
     * Expects at least four values in the order name, phone, area, detail; fewer throws
     * ArrayIndexOutOfBoundsException. It also sets isSelectArea so a prefilled area passes
     * validation.
     */
    public void setUIData(String... array) {
        mEtName.setText(array[0]);
        mEtPhone.setText(array[1]);
        mTvArea.setText(array[2]);
        mTvArea.setTextColor(0xFF252525);
        mEtAddress.setText(array[3]);
        isSelectArea = true;
    }

    public HashMap<String, Object> getBasicData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("consignee", strName);
        // Area and detail are joined by one space, so "A" and "B" become "A B".
        map.put("address", strArea + " " + strAddress);
        map.put("mobile", strPhone);
        return map;
    }

    public String getPhoneNum() {
        return strPhone;
    }

    /**
     * The three lists are parallel: citys is indexed by province, and districts by province and
     * then city, so their shapes must line up with provices. The true argument links the wheels,
     * and the picker starts at the first entry of each.
     */
    public void setArea(final ArrayList<ProvinceModel> provices, final ArrayList<ArrayList<CityModel>> citys,
                        final ArrayList<ArrayList<ArrayList<DistrictModel>>> districts) {
        pvOptions.setPicker(provices, citys, districts, true);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The three names are joined with no separator to form the area text.
                String tx = provices.get(options1).getName()
                        + citys.get(options1).get(option2).getName()
                        + districts.get(options1).get(option2).get(options3).getName();
                mTvArea.setText(tx);
                mTvArea.setTextColor(0xFF252525);
                isSelectArea = true;
            }
        });
    }

    public void showOptions() {
        pvOptions.show();
    }

    /**
     * Dismisses the picker only when it is showing, so it can be called at any time.
     */
    public void closeOptionsPickerView() {
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }
}
