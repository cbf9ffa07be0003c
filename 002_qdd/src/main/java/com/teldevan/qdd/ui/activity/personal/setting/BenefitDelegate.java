/*
 * Builds and manages the beneficiary form: name, phone and ID card fields, a relation picker and a
 * submit button. The text watchers on all three fields and the picker's selection callback all
 * call judgeCondition, which enables submit only when every field is filled and a relation has
 * been picked. getBasicData turns the form into request parameters, mapping the relation label to
 * codes 1 to 4, and setBasicData reverses that mapping when saved data is shown. setBasicUI locks
 * everything for the read-only mode.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

import java.util.ArrayList;
import java.util.HashMap;

public class BenefitDelegate extends AppDelegate {
    private RelativeLayout mRelRelation;
    /**
     * Read directly by BenefitActivity on back press; it is created in initWidget, so it is null
     * before that.
     */
    public OptionsPickerView pvOptions;
    private TextView mTvRelation, mTvSubmit, mTvRealname,
            mTvPhone, mTvIdcard, mTvTextRelation;
    private ImageView mImg;
    private EditText mEtRealname, mEtPhone, mEtIdcard;
    /**
     * Set only when the user picks from the picker; setBasicData leaves it false, so filled-in
     * saved data alone never enables submit.
     */
    private boolean isSelect = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_benefit;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_beneficiary));

        mRelRelation = get(R.id.relative_relation);
        mImg = get(R.id.img);
        mTvRelation = get(R.id.tv_relation);

        mTvSubmit = get(R.id.tv_submit);

        mTvRealname = get(R.id.tv_realname);
        mTvPhone = get(R.id.tv_phone);
        mTvIdcard = get(R.id.tv_idcard);
        mTvTextRelation = get(R.id.text_relation);

        // Created here, so setRelationData and showOptions can only be used after initWidget.
        pvOptions = new OptionsPickerView(mContext);

        mEtRealname = get(R.id.et_realname);
        mEtPhone = get(R.id.et_phone);
        mEtIdcard = get(R.id.et_idcard);
        mEtRealname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition();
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
                judgeCondition();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                judgeCondition();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One shared listener serves all three fields; it chooses what to do by which field has
        // focus, not by the view passed in.
        mEtRealname.setOnKeyListener(mKeyListener);
        mEtPhone.setOnKeyListener(mKeyListener);
        mEtIdcard.setOnKeyListener(mKeyListener);
    }

    /**
     * Enter moves focus from the name to the phone and from the phone to the ID card field.
     * Returning false lets the field still handle the key itself.
     */
    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mEtRealname.isFocused()) {
                    mEtPhone.requestFocus();
                } else if (mEtPhone.isFocused()) {
                    mEtIdcard.requestFocus();
                } else if (mEtIdcard.isFocused()) {
                    mEtIdcard.requestFocus();
                }
            }
            return false;
        }
    };

    /**
     * Called on every edit of the three fields and after each picker selection. Text is trimmed,
     * so a name made only of spaces counts as empty, and submit stays disabled until isSelect is
     * true even when all the text is present.
     */
    private void judgeCondition() {
        String strName = mEtRealname.getText().toString().trim();
        String strPhone = mEtPhone.getText().toString().trim();
        String strIdCard = mEtIdcard.getText().toString().trim();
        if (!TextUtils.isEmpty(strName)
                && !TextUtils.isEmpty(strPhone)
                && !TextUtils.isEmpty(strIdCard)
                && isSelect) {
            changeLoginButton(true);
        } else {
            changeLoginButton(false);
        }
    }

    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    /**
     * The listener keeps a reference to lists and indexes it by the first-level position, so the
     * list must not change after this call. Position 0 is preselected, but isSelect stays false
     * until the user confirms a choice.
     */
    public void setRelationData(final ArrayList<String> lists) {
        pvOptions.setPicker(lists);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mTvRelation.setText(lists.get(options1));
                // A confirmed choice switches the label to the filled-in text color and then
                // rechecks the form.
                mTvRelation.setTextColor(0xFF5E6979);
                isSelect = true;
                judgeCondition();
            }
        });
    }

    public void showOptions() {
        pvOptions.show();
    }

    public void closeOptionsPickerView() {
        // Dismisses only when showing, so calling this while the picker is closed does nothing.
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    public void setBasicUI(String isBenefit) {
        // Only "1" triggers the read-only look; null, empty or any other value leaves the form
        // editable. Disabling mRelRelation blocks the picker, hiding mTvSubmit removes the submit
        // path, and the relation text is cleared until fetched data arrives.
        if (!TextUtils.isEmpty(isBenefit) && isBenefit.equals("1")) {
            mEtRealname.setEnabled(false);
            mEtPhone.setEnabled(false);
            mEtIdcard.setEnabled(false);
            mRelRelation.setEnabled(false);
            mEtRealname.setTextColor(0xFF999999);
            mEtPhone.setTextColor(0xFF999999);
            mEtIdcard.setTextColor(0xFF999999);
            mEtRealname.setHint("");
            mEtPhone.setHint("");
            mEtIdcard.setHint("");
            mTvRealname.setTextColor(0xFF999999);
            mTvPhone.setTextColor(0xFF999999);
            mTvIdcard.setTextColor(0xFF999999);
            mTvRelation.setTextColor(0xFF999999);
            mTvRelation.setText("");
            mTvTextRelation.setTextColor(0xFF999999);
            mTvSubmit.setVisibility(View.GONE);
            mImg.setVisibility(View.GONE);
        }
    }

    public HashMap<String, Object> getBasicData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", mEtRealname.getText().toString().trim());
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("cert", mEtIdcard.getText().toString().trim());
        // The certificate type is fixed at "1" for every submission.
        map.put("certtype", "1");
        // The label is matched exactly: the first label "配偶" gives relation "1" and the last,
        // "其他", gives "4". Any other text, such as whatever the field shows before a pick, adds no
        // relation key at all.
        String relation = mTvRelation.getText().toString().trim();
        switch (relation) {
            case "配偶":
                map.put("relation", "1");
                break;
            case "子女":
                map.put("relation", "2");
                break;
            case "父母":
                map.put("relation", "3");
                break;
            case "其他":
                map.put("relation", "4");
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * Needs at least four arguments, in the order name, phone, ID card, relation code; fewer
     * throws ArrayIndexOutOfBoundsException. Setting the texts fires the field watchers, so
     * judgeCondition runs again.
     */
    public void setBasicData(String ...array) {
        mEtRealname.setText(array[0]);
        mEtPhone.setText(array[1]);
        mEtIdcard.setText(array[2]);

        // A null or empty code leaves the relation text untouched, and so does any code outside 1
        // to 4. Only the text changes, so the color set by setBasicUI stays.
        if (!TextUtils.isEmpty(array[3])) {
            switch (array[3]) {
                case "1":
                    mTvRelation.setText("配偶");
                    break;
                case "2":
                    mTvRelation.setText("子女");
                    break;
                case "3":
                    mTvRelation.setText("父母");
                    break;
                case "4":
                    mTvRelation.setText("其他");
                    break;
                default:
                    break;
            }
        }
    }
}
