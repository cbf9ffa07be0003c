/*
 * Runs the account-info settings screen, which shows whether real-name verification and a bank
 * card are bound and offers logout. On creation it fetches "home_bind_fetch" with type "all", and
 * response() copies the binding and bank-change fields into member fields and repaints the two
 * status labels. Row clicks either open the bind screens with those fields as extras or show a
 * shared two-button dialog, and confirmFlag tells the dialog's confirm click whether to log out or
 * dial. Results from the bind screens come back through onActivityResult and update the same
 * fields and labels.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.LoginOutBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindFetchResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindBankActivity;
import com.teldevan.qdd.ui.activity.personal.setting.bind.BindRealNameActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SettingOldActivity extends BaseActivity {

    private TextView mTvName;
    private TextView mTvBank;
    private Bundle mBundle;
    /**
     * Binding flags from the fetch response, where "1" means bound or verified; they stay null
     * until the fetch succeeds.
     */
    private String isBindBank;
    private String isBindRealname;
    /**
     * Created on first use and reused by every row, so its confirm click always lands in onClick
     * below.
     */
    private TwoBtnDialog mDialog;
    /**
     * Set to "bind" or "logout" just before the dialog is shown, and read when its confirm button
     * is clicked to choose the action.
     */
    private String confirmFlag;
    private String bankchange;
    /**
     * Whether the bank card has a pending change ("1") and that change's status code, both passed
     * to judgeBankBasicUI and to the bank screen.
     */
    private String bankchangestatus;
    private String bankchangeovertime;
    private String overtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_old);
        // Registers this activity with MyApplication's list, and onDestroy removes it, so the two
        // calls stay paired.
        MyApplication.addActivity(this);
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "账户信息");
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // Clears the action-bar title so only the tv_title text set above shows.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mViewFinder.find(R.id.relative_realname).setOnClickListener(this);
        mViewFinder.find(R.id.relative_bank).setOnClickListener(this);
        mViewFinder.find(R.id.relative_logout).setOnClickListener(this);
        mTvName = (TextView) mViewFinder.find(R.id.tv_bindname);
        mTvBank = (TextView) mViewFinder.find(R.id.tv_bindbank);

        showDialog();
        // The reply comes back through response(), which picks this branch by the
        // BindFetchResponse type.
        httpRequest(new DiverseRequest<BindFetchResponse>(this, this, "home_bind_fetch", BindFetchResponse.class, getRequestData()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "all");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof BindFetchResponse) {
            BindFetchResponse response = (BindFetchResponse) obj;
            // Code "0" means success; any other code leaves the fields untouched.
            if (response.getCode().equals("0")) {
                isBindBank = response.getData().getBankbindsta();
                isBindRealname = response.getData().getRelanamebindsta();
                bankchange = response.getData().getBankchange();
                bankchangestatus = response.getData().getBankchangestatus();
                bankchangeovertime = response.getData().getBankchangeovertime();
                // Order matters: judgeBasicUI sets the bank label from the plain flag, then
                // judgeBankBasicUI may replace it with a review status.
                judgeBasicUI();
                judgeBankBasicUI(isBindBank, bankchange, bankchangestatus);
            } else if (response.getCode().equals("NOT_LOGIN")) {
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this, "token");
                SharePrefUtil.remove(this, "username");
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (obj instanceof SubmitResponse) {
            // Posted before the code is checked, so subscribers receive a LoginOutBean whatever
            // the logout result is.
            EventBus.getDefault().post(new LoginOutBean());
            SubmitResponse response = (SubmitResponse) obj;
            // Only on code "0" is the session cleared and the screen closed; the toast is shown
            // only in this case.
            if (response.getCode().equals("0")) {
                if (response.getCode().equals("0") || response.getCode().equals("NOT_LOGIN")) {
                    MyApplication.setToken("");
                    MyApplication.setUserName("");
                    SharePrefUtil.remove(this, "token");
                    SharePrefUtil.remove(this, "username");
                    finish();
                }
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_realname:
                // Comparing with the constant first means a null flag, before the fetch returns,
                // takes the dialog branch.
                if ("1".equals(isBindRealname)) {
                    mBundle = new Bundle();
                    mBundle.putString("isBindRealname", isBindRealname);
                    Intent nameIntent = new Intent(this, BindRealNameActivity.class);
                    nameIntent.putExtras(mBundle);
                    startActivityForResult(nameIntent, 104);
                } else {
                    confirmFlag = "bind";
                    if (mDialog == null)
                        mDialog = new TwoBtnDialog(this, this);
                    mDialog.showDilog("提示", "请联系客服进行实名认证", "bind_info");
                }
                break;
            case R.id.relative_bank:
                // The bank row is gated on real-name verification, not on the bank flag; without
                // it the user is only prompted to contact support.
                if ("1".equals(isBindRealname)) {
                    mBundle = new Bundle();
                    mBundle.putString("isBindBank", isBindBank);
                    mBundle.putString("bankchange", bankchange);//银行卡是否有修改
                    mBundle.putString("bankchangestatus", bankchangestatus);
                    mBundle.putString("bankchangeovertime", bankchangeovertime);
                    Intent bankIntent = new Intent(this, BindBankActivity.class);
                    bankIntent.putExtras(mBundle);
                    // Request code 103 is the one onActivityResult treats as the bank screen's
                    // answer.
                    startActivityForResult(bankIntent, 103);
                } else {
                    confirmFlag = "bind";
                    if (mDialog == null) {
                        mDialog = new TwoBtnDialog(this, this);
                    }
                    mDialog.showDilog("提示", "尚未实名认证,请先联系客服进行实名认证", "bind_info");
                }
                break;
            // After closing the dialog, a "logout" flag sends the logout request, and any other
            // flag opens the dialer.
            case R.id.tv_two_btn_confirm:
                mDialog.close();
                if (confirmFlag.equals("logout")) {
                    showDialog();
                    httpRequest(new DiverseRequest<SubmitResponse>(this, this, "member_logout", SubmitResponse.class, null));
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    startActivity(intent);
                }
                break;
            case R.id.relative_logout:
                // A non-empty token counts as logged in; otherwise the screen closes and a toast
                // says the user is not logged in.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    confirmFlag = "logout";
                    if (mDialog == null)
                        mDialog = new TwoBtnDialog(this, this);
                    mDialog.showDilog("提示", "确定要退出程序吗？");
                } else {
                    this.finish();
                    Tools.showToast(this, "您还未登录");
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 counts as success; any other result leaves the fields and labels as
        // they were.
        if (resultCode == 200) {
            if (requestCode == 103) {
                // With extras, only the bank-change fields are updated and the bank label is
                // recomputed; with none, both flags become "1" and both labels show bound.
                Bundle bundle = data == null ? null : data.getExtras();
                if (bundle != null) {
                    bankchange = bundle.getString("bankchange");
                    bankchangestatus = bundle.getString("bankchangestatus");
                    bankchangeovertime = bundle.getString("bankchangeovertime");
                    judgeBankBasicUI(isBindBank, bankchange, bankchangestatus);
                } else {
                    isBindBank = "1";
                    isBindRealname = "1";
                    judgeBasicUI();
                }
            } else if (requestCode == 104) {
                isBindRealname = "1";
                judgeBasicUI();
            }
        }
    }

    /**
     * Any value other than "1", including null or empty, shows the unbound or unverified text.
     */
    private void judgeBasicUI() {
        if (!TextUtils.isEmpty(isBindBank) && isBindBank.equals("1")) {
            mTvBank.setText("已绑定");
        } else {
            mTvBank.setText("未绑定");
        }
        if (!TextUtils.isEmpty(isBindRealname) && isBindRealname.equals("1")) {
            mTvName.setText("已认证");
        } else {
            mTvName.setText("未认证");
        }
    }

    /**
     * Parameters shadow the fields of the same names. With no pending change ("bankchange" not
     * "1"), a bound card shows bound. With a pending change, status "0" or "301" shows bound,
     * "202" or "302" shows review failed, and "101" or "201" shows under review. For example,
     * flags "1", "1", "201" give under review, while any other status code leaves the label as it
     * was.
     */
    private void judgeBankBasicUI(String isBindBank, String bankchange, String bankchangestatus) {
        if (isBindBank.equals("1")) {
            if (bankchange.equals("1")) {
                if (bankchangestatus.equals("0")) {
                    mTvBank.setText("已绑定");
                } else if (bankchangestatus.equals("202") || bankchangestatus.equals("302")) {
                    mTvBank.setText("审核未通过");
                } else if (bankchangestatus.equals("101") || bankchangestatus.equals("201")) {
                    mTvBank.setText("审核中");
                } else if (bankchangestatus.equals("301")) {
                    mTvBank.setText("已绑定");
                }
            } else {
                mTvBank.setText("已绑定");
            }
        } else {
            mTvBank.setText("未绑定");
        }

    }
}
