/*
 * Lets the user view, bind or change the bank card on their account, with BindBankDelegate owning
 * every widget and all form input. onCreate reads the binding state from the launching intent,
 * sets the base layout and sends a fetch, and response() then fills the form and the bank picker
 * from the result. The submit button sends a bind request. The update row is a two-step flow: the
 * first click opens a confirm dialog, confirming unlocks the bank fields, and the next click sends
 * a change request. A successful bind or change sets result code 200 and finishes, and a change
 * also returns the new pending status in the result intent.
 */
package com.teldevan.qdd.ui.activity.personal.setting.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindBankResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class BindBankActivity extends ActivityPresenter<BindBankDelegate>{

    private String isBindBank;
    private String realName;
    /**
     * Bank names offered by the picker; filled from the fetch response and handed to the delegate.
     */
    private ArrayList<String> listBanks = new ArrayList<>();
    private String bankchange;
    /**
     * Pending-change status: 101 or 201 blocks the update row, and 301 blocks it when overtime is
     * "1".
     */
    private String bankchangestatus;
    /**
     * Becomes "updateConfirm" once the dialog is confirmed, so the next click on the update row
     * submits instead of asking again.
     */
    private String updateFlag = "update"; //单机修改按钮flag
    /**
     * Created on the first update click and reused for later ones.
     */
    private TwoBtnDialog dialog;
    private String overtime;

    @Override
    protected Class<BindBankDelegate> getDelegateClass() {
        return BindBankDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        Bundle bundle = getIntent().getExtras();
        // Without extras every flag stays null, and judgeBasicUI treats a null flag as unbound.
        if (bundle != null){
            isBindBank = bundle.getString("isBindBank");
            bankchange = bundle.getString("bankchange");
            bankchangestatus = bundle.getString("bankchangestatus");
            overtime = bundle.getString("bankchangeovertime");
        }
        // The base layout is set before the fetch, so the form shows as editable or locked while
        // the request runs.
        viewDelegate.judgeBasicUI(isBindBank);
        showDialog();
        // The flag "fetch" matches neither branch in getRequestData, so this body carries type and
        // form values but no act.
        this.httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindBankResponse.class, getRequestData("fetch")));
    }

    /**
     * Builds the request body from type "bank", the delegate's current form values and an act
     * chosen by flag: "submit" gives bank_bindsub, "update" gives bankchange, and any other flag
     * adds none. realName is passed along, so name and ID number are sent only while the fetch has
     * returned no real name.
     */
    private HashMap<String, Object> getRequestData(String flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "bank");
        map.putAll(viewDelegate.getBasicData(realName));
        if (flag.equals("submit")){
            map.put("act", "bank_bindsub");
        }else if(flag.equals("update")){
            map.put("act", "bankchange");
        }
        return map;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_bankname, R.id.tv_submit, R.id.linear_update);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                if (viewDelegate.judgeCondition()){
                    showDialog();
                    this.httpRequest(new DiverseRequest<>(this, this, "home_bind_submit", GetCodeResponse.class, getRequestData("submit")));
                }
                break;
            case R.id.tv_bankname:
                viewDelegate.showOptions();
                break;
            case R.id.linear_update:
                // Status 301 with overtime "1" refuses an online change, and 101 or 201 means a
                // review is pending; both return before the flag is read.
                if (overtime.equals("1") && bankchangestatus .equals("301")){
                    Tools.showToast(this, "24小时内不支持在线修改");
                    return;
                }
                if (bankchangestatus.equals("101") || bankchangestatus.equals("201")){
                    Tools.showToast(this, "您的申请正在审核中");
                    return;
                }
                // The first click only asks for confirmation; once the flag is updateConfirm,
                // clicks validate the form and send the change.
                if (updateFlag.equals("update")){
                    if (dialog == null){
                        dialog = new TwoBtnDialog(this, this);
                    }
                    dialog.showDilog("提示", "确定要修改银行卡信息吗？");
                }else {
                    if (viewDelegate.judgeCondition()){
                        showDialog();
                        // The SubmitResponse class is what lets response() tell a change apart
                        // from a first bind.
                        this.httpRequest(new DiverseRequest<>(this, this, "home_bind_submit", SubmitResponse.class, getRequestData("update")));
                    }
                }
                break;
            // Confirming unlocks the bank fields and flips the flag, so the next update click
            // submits.
            case R.id.tv_two_btn_confirm:
                dialog.close();
                updateFlag = "updateConfirm";
                viewDelegate.updateBankUI();
                break;

        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Results are told apart by class: BindBankResponse comes from the fetch, GetCodeResponse
        // from a bind and SubmitResponse from a change.
        if (obj instanceof BindBankResponse){
            BindBankResponse response = (BindBankResponse) obj;
            if (response.getCode().equals("0")){
                BindBankResponse.BankData data = response.getData();
                // Once this is non-empty, later requests leave out name and ID number.
                realName = data.getBankusername();
                viewDelegate.judgeBasicUI(isBindBank, realName, data.getBanknumber(), data.getBankname(), data.getBanksubbranch(), data.getBanknum());
                // Appended to the existing list, which is then handed to the picker.
                listBanks.addAll(data.getOpenbank());
                viewDelegate.setBankData(listBanks);
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }else if (obj instanceof GetCodeResponse){
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")){
                setResult(200);
                finish();
            }
            // Runs on both outcomes, so the server message shows even after finish has been
            // requested.
            viewDelegate.toast(response.getMsg());
        }else if (obj instanceof SubmitResponse){
            SubmitResponse response = (SubmitResponse) obj;
            if (response.getCode().equals("0")){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result reports the change as pending (status 101, overtime "1"), so the
                // caller gets the new state.
                bundle.putString("bankchange", "1");
                bundle.putString("bankchangestatus", "101");
                bundle.putString("bankchangeovertime", "1");
                intent.putExtras(bundle);
                setResult(200, intent);
                finish();
            }
            viewDelegate.toast(response.getMsg());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bank picker; only a press with the picker closed leaves the
        // screen.
        if (viewDelegate.pvOptions.isShowing()){
            viewDelegate.closeOptionsPickerView();
        }else {
            finish();
        }
    }
}
