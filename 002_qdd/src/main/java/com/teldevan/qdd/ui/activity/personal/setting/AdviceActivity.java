/*
 * Collects free-text feedback with a category and posts it as a contact_submit request. Typing
 * re-evaluates whether the submit button is enabled, and the radio group records the chosen
 * category in cate and recolors its buttons. A submit click shows a progress dialog and sends the
 * trimmed text with the category. The reply is handled in response, which closes the screen on
 * code "0" and shows the server message as a toast in either case.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

public class AdviceActivity extends BaseActivity {

    private EditText mEtAdvice;
    private TextView mTvSubmit;
    private RadioGroup mRGFeedBack;
    private final static int TYPE_OTHER = 0;
    private final static int TYPE_FUNCTIONAL = 1;
    private final static int TYPE_OPTIMIZATION = 2;
    private final static int TYPE_COMPLAIN = 3;
    /**
     * Category code sent as the cate parameter; starts as TYPE_FUNCTIONAL and changes only through
     * the radio group listener.
     */
    private int cate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        cate = TYPE_FUNCTIONAL;

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, getString(R.string.personal_advice));
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTvSubmit = (TextView) mViewFinder.find(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
        mEtAdvice = (EditText) mViewFinder.find(R.id.et_advice);
        mEtAdvice.addTextChangedListener(new TextWatcher() {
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
        mRGFeedBack = (RadioGroup) mViewFinder.find(R.id.feedback_rg);
        mRGFeedBack.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Every child is cast to RadioButton, so the group must hold only radio buttons;
                // all are reset to the unselected color before the checked one is highlighted.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    ((RadioButton) radioGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_blue));
                }
                RadioButton checkedRadio = (RadioButton) findViewById(checkedId);
                checkedRadio.setTextColor(getResources().getColor(R.color.white));
                switch (checkedId) {
                    case R.id.functional_rb:
                        cate = TYPE_FUNCTIONAL;
                        break;
                    case R.id.optimization_rb:
                        cate = TYPE_OPTIMIZATION;
                        break;
                    case R.id.complain_rb:
                        cate = TYPE_COMPLAIN;
                        break;
                    case R.id.other_rb:
                        cate = TYPE_OTHER;
                        break;
                    // An unknown id keeps the previous category.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Enables submit only when the trimmed text is longer than 10 characters: 11 characters such
     * as "hello world" enable it, while exactly 10 leave it disabled. Leading and trailing spaces
     * do not count. Before the first edit, the button keeps whatever state the layout gives it.
     */
    private void judgeCondition() {
        if (mEtAdvice.getText().toString().trim().length() > 10) {
            changeLoginButton(true);
        } else {
            changeLoginButton(false);
        }
    }

    /**
     * Background and enabled state are always changed together, so the button's look matches
     * whether it can be clicked.
     */
    private void changeLoginButton(boolean isConform) {
        if (isConform) {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setBackgroundResource(R.drawable.shape_btn_light_blue);
            mTvSubmit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            showDialog();
            httpRequest(new DiverseRequest<>(this, this, "contact_submit",
                    BaseResponse.class, getRequestData()));
        }
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("feedback", mEtAdvice.getText().toString().trim());
        // cate is sent as a string; for example TYPE_COMPLAIN becomes "3".
        map.put("cate", String.valueOf(cate));
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        BaseResponse response = (BaseResponse) obj;
        // On code "0" the activity finishes, but the toast still appears because a Toast is not
        // tied to the activity window; on any other code the user stays on the screen and can
        // retry.
        if (response.getCode().equals("0")) {
            finish();
        }
        Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the screen and still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad center key events are consumed here and never dispatched to the views,
        // so those key events cannot press the submit button or add a line break to the feedback
        // field.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
