/*
 * Lists the member's debts that are in the transferring state and lets the user cancel a transfer
 * after confirming with an SMS or voice verification code. Every server call goes through
 * httpRequest, and every reply comes back to response, which acts on the reply's type. A list
 * reply fills lists and the adapter. A code reply opens the confirm dialog and starts a countdown.
 * A successful cancel removes the row. The cancel requests depend on cancelTransfer having stored
 * selectBean and selectPositon first. The countdown is a handler message that reposts itself and
 * shares limitTime between the SMS and voice cases.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PersonalTransferingAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.PTransferBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.PersonalApplyCancelDebtResponse;
import com.teldevan.qdd.object.response.PersonalDebtListResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.widget.dialog.DebtSmsConfirmDialog;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.StrUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的债权转让-转让中（cg_member_debt_list）
 */
public class PersonalTransferingFragment extends FragmentPresenter<PersonalTransferDelegate> implements OnRefreshListener, OnLoadMoreListener,PersonalTransferingAdapter.CancelTransferInter,BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**发送短信验证码事件*/
    public static final int MSG_CODE = 0;
    /**接听语音验证码来电事件*/
    public static final int MSG_VOICE = 1;

    /**
     * Value stored in btnFlag when the two-button dialog opens for a -90004 reply, so that onClick
     * knows to open the dialer.
     */
    private static final int VERIFY_LIMIT_HINT = 2;//短信验证码入参错误限制

    private PersonalTransferingAdapter adapter;
    private OneBtnDialog oneBtnDialog;
    private TwoBtnDialog twoBtnDialog;
    /**
     * 1-based page number sent with the list request; onRefresh resets it, onLoadMore advances it,
     * and a failed list reply steps it back when it is above 1.
     */
    private int page=1;
    private int number=15;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<PTransferBean> lists=new ArrayList<>();
    /**
     * Row chosen for cancelling, set by cancelTransfer; all three cancel parameter builders
     * dereference it, so it must be set before any of them runs.
     */
    private PTransferBean selectBean;
    private int selectPositon;
    /**
     * Which countdown message is running, MSG_CODE or MSG_VOICE; it stays -1 until the first
     * successful code reply.
     */
    private int MSG_FLAG=-1;//判断短信验证码或者语音验证码标识
    private DebtSmsConfirmDialog debtSmsConfirmDialog;//短信验证码弹出
    //弹框按钮标识
    private int btnFlag;
    /**
     * Callbacks from the confirm dialog; each one maps to a cancel-related server request or to
     * stopping the countdown.
     */
    DebtSmsConfirmDialog.DebtSmsConfirmDialogInter confirmDialogInter=new DebtSmsConfirmDialog.DebtSmsConfirmDialogInter() {
        @Override
        public void confirmCancel(String smsCode) {//点击确认按钮处理
            cancalDebtApplyRequest(smsCode);

        }

        @Override
        public void sendSmsCode() {//获取短信验证码
            cancalDebtSmsRequest();
        }

        @Override
        public void sendVoiceCode() {//接听语音来电
            cancalDebtVoiceRequest();
        }

        @Override
        public void notConfirm() {//点击取消按钮处理
            // Removes only the ticks of the countdown started last and resets limitTime for the
            // next countdown.
            mHandler.removeMessages(MSG_FLAG);
            limitTime = 60;
        }
    };

    /**验证码倒计时时间*/
    private int limitTime=60;

    /**
     * Drives both countdowns; onDestroy clears all of its pending messages.
     */
    private MyHandler mHandler=new MyHandler(this);

    @Override
    protected Class<PersonalTransferDelegate> getDelegateClass() {
        return PersonalTransferDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; while registered, any posted
        // PTransferBean reloads the first page.
        EventBus.getDefault().register(this);
        viewDelegate.setRefreshLitener(this,this);
        initData();
        showDialog();
        request();
    }

    private void initData(){
        adapter=new PersonalTransferingAdapter(mContext,R.layout.item_personal_transfering,lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setCancelTransferInter(this);
        adapter.openLoadAnimation();
        viewDelegate.setAdapter(adapter);
    }

    /**
     * Fetches the page held in page; the reply arrives in response as a PersonalDebtListResponse.
     */
    private void request(){
        httpRequest(new DiverseRequest<PersonalDebtListResponse>(mContext,this,
                "cg_member_debt_list",PersonalDebtListResponse.class,getRequestData()));
    }

    /**取消债务申请*/
    private void cancalDebtApplyRequest(String smsCode){
        // All three cancel requests post to the same endpoint. They differ only in the action and
        // sms_type fields and in the reply class, and response uses that class to tell them apart.
        showDialog();
        httpRequest(new DiverseRequest<PersonalApplyCancelDebtResponse>(mContext,this,
                "cg_member_debt_detail",PersonalApplyCancelDebtResponse.class,cancelDebtApplyData(smsCode)));
    }

    //取消债务申请获取短信验证码
    private void cancalDebtSmsRequest(){
        showDialog();
        httpRequest(new DiverseRequest<GetCodeResponse>(mContext,this,
                "cg_member_debt_detail",GetCodeResponse.class,cancelDebtSmsData()));
    }
    //取消债务申请获取语音验证码
    private void cancalDebtVoiceRequest(){
        showDialog();
        httpRequest(new DiverseRequest<VoiceCodeResponse>(mContext,this,
                "cg_member_debt_detail",VoiceCodeResponse.class,cancelDebtVoiceData()));
    }
    @Override
    public void response(Object obj) {
        super.response(obj);
        // Ends any pull-to-refresh or load-more animation for every reply type, not only for list
        // replies.
        stopRefreshOrLoadMore();
        if(obj instanceof PersonalDebtListResponse&&viewDelegate!=null){
            PersonalDebtListResponse response=(PersonalDebtListResponse)obj;
            if(response.getCode().equals("0")){
                // Page 1 replaces the list; later pages append to it.
                if(page==1){
                    lists.clear();
                }
                ArrayList<PTransferBean> arrays=response.getData().getList();
                if(arrays!=null&&arrays.size()!=0){
                    lists.addAll(arrays);
                }else {
                    // An empty page switches in the empty view, and this happens even when a later
                    // page comes back empty.
                    viewDelegate.setEmptyView(adapter);
                    viewDelegate.setEmptyText("1");
                }
                adapter.notifyDataSetChanged();
                int totalPage=response.getData().getPagetotal();
                // Example: page 3 with pagetotal 3 disables load-more, while page 2 of 3 keeps it
                // enabled.
                if(page>=totalPage){
                    viewDelegate.setLoadMoreEnabled(false);
                }else{
                    viewDelegate.setLoadMoreEnabled(true);
                }
            }else{
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                if(page>1){
                    page-=1;
                }
                viewDelegate.toast(response.getMsg());
            }
        }else if (obj instanceof PersonalApplyCancelDebtResponse){
            PersonalApplyCancelDebtResponse response=(PersonalApplyCancelDebtResponse)obj;
            if(response.getCode().equals("0")){
                // selectPositon was recorded by cancelTransfer when the cancel flow began.
                adapter.removeItem(selectPositon);
            }else{
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            if (code.equals("0")) {
                // A successful code request opens the dialog, starts the SMS countdown from the
                // current limitTime, and greys out both send links.
                showSmsDialog();
                debtSmsConfirmDialog.showVoiceCode();
                mHandler.sendEmptyMessage(MSG_CODE);
                MSG_FLAG = MSG_CODE;
                debtSmsConfirmDialog.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            } else if (code.equals("-90002")) {
                if (null == oneBtnDialog) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {//短信验证码入参错误限制
                // Records which dialog is open, so that onClick reacts to its confirm button.
                btnFlag = VERIFY_LIMIT_HINT;
                // A new TwoBtnDialog is built each time, with this fragment as its click listener.
                twoBtnDialog = new TwoBtnDialog(mContext, PersonalTransferingFragment.this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof VoiceCodeResponse) {
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            String code = response.getCode();
            // Voice replies assume debtSmsConfirmDialog exists; this holds because only the
            // dialog's sendVoiceCode callback issues the voice request.
            if (code.equals("0")) {
                mHandler.sendEmptyMessage(MSG_VOICE);
                MSG_FLAG = MSG_VOICE;
                debtSmsConfirmDialog.controlCountDownUi("1");
            } else if (code.equals("-90003")) {
                if (null == oneBtnDialog) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", response.getMsg());
            } else if (code.equals("-90004")) {//短信验证码入参错误限制
                btnFlag = VERIFY_LIMIT_HINT;
                twoBtnDialog = new TwoBtnDialog(mContext, PersonalTransferingFragment.this);
                twoBtnDialog.showDilog("提示", response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    /**
     * Reacts only to the two-button dialog's confirm button, and only after a -90004 code reply;
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_two_btn_confirm:
                if (btnFlag == VERIFY_LIMIT_HINT) {
                    if (null != twoBtnDialog) {
                        twoBtnDialog.close();
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if(viewDelegate!=null){
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    /**取消债务申请请求参数*/
    private HashMap<String,Object> cancelDebtApplyData(String smsCode){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("action","canceldebtapply");
        // Sends the code the user typed together with the selected debt's debtsn.
        map.put("debtsn",selectBean.getDebt().getDebtsn());
        map.put("smsverifycode",smsCode);
        return map;
    }

    /**语音验证码请求参数*/
    private HashMap<String,Object> cancelDebtVoiceData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("action","canceldebtsmscodeapply");
        map.put("sms_type","voice");
        map.put("debtsn",selectBean.getDebt().getDebtsn());
        return map;
    }

    /**短信验证码请求参数*/
    private HashMap<String,Object> cancelDebtSmsData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("action","canceldebtsmscodeapply");
        map.put("sms_type","short");
        map.put("debtsn",selectBean.getDebt().getDebtsn());
        return map;
    }

    /**
     * Page fields are sent as strings; debtStatus selects this list's state and is the only field
     * that differs from the transferred list's request.
     */
    private HashMap<String,Object> getRequestData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("action","getMemberTenderList");
        map.put("pageNum",""+page);
        map.put("pageSize",""+number);
        map.put("debtStatus","2");
        return map;
    }
    @Override
    public void onRefresh() {
        page=1;
        request();
    }

    @Override
    public void onLoadMore() {
        page+=1;
        request();
    }

    @Override
    public void cancelTransfer(PTransferBean bean, int position) {
        selectBean=bean;
        selectPositon=position;
        cancalDebtSmsRequest();
    }

    /**
     * Reuses one dialog instance across cancels and reattaches the callbacks each time; the stored
     * mobile number is read from shared preferences, defaults to empty, and is formatted after the
     * dialog is shown.
     */
    private void showSmsDialog() {
        if (null == debtSmsConfirmDialog) {
            debtSmsConfirmDialog = new DebtSmsConfirmDialog(mContext);
        }
        debtSmsConfirmDialog.setDebtSmsConfirmDialogInter(confirmDialogInter);
        String phone = (String) SharePrefUtil.get(mContext, "cg_mobile", "");
        debtSmsConfirmDialog.show();
        debtSmsConfirmDialog.setPhone(StrUtils.formatPhone(phone));

    }
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putString("sn", lists.get(position).getLoan().getLoansn());
        startActivty(InvestDetailActivity.class,bundle);
    }
    @Subscribe
    public void onEventMainThread(PTransferBean bean){
        page=1;
        request();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, which stops any countdown that
        // is still ticking.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs the shared countdown: each tick shows limitTime in the dialog, decrements it, and
     * reposts itself one second later.
     */
    private class MyHandler extends Handler{
        private WeakReference<PersonalTransferingFragment> mActivity=null;

        public MyHandler(PersonalTransferingFragment activity){
            mActivity=new WeakReference<PersonalTransferingFragment>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("xs, msg");
            PersonalTransferingFragment activity = mActivity.get();
            if (activity != null&&viewDelegate!=null) {
                // Example: starting at 60, the ticks show 60, 59, … 0, which makes 61 ticks about
                // one second apart; the tick that shows 0 posts nothing more and resets limitTime
                // to 60 for the next request.
                if (msg.what == MSG_CODE) {
                    if (debtSmsConfirmDialog != null) {
                        debtSmsConfirmDialog.codeCountDown(limitTime);
                    }
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    } else {
                        limitTime = 60;
                    }
                } else if (msg.what == MSG_VOICE) {
                    if (debtSmsConfirmDialog != null) {
                        debtSmsConfirmDialog.voiceCountDown(limitTime);
                    }
                    if (limitTime > 0) {
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(MSG_VOICE, 1000);
                    } else {
                        limitTime = 60;
                    }
                }
            }
        }
    }
}
