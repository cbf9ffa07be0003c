/*
 * Presenter for the bank-card screen. load copies the bind state, phones, account id and
 * change-card status from BankInfoData into fields and the delegate. Binding, unbinding and
 * sending the SMS code all go through request(), which posts "cg_bankcard" with the current type
 * field. response() reads that same field to decide which success path to take, so type must be
 * set before each request(). A successful SMS send starts a once-per-second countdown driven by
 * MyHandler. An EventBus subscription, registered in onCreate and removed in onDestroy, updates
 * the shown phone.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.UserMobileBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankCardResponse;
import com.teldevan.qdd.object.response.dataresult.BankInfoData;
import com.teldevan.qdd.ui.activity.personal.RechargeActivity;
import com.teldevan.qdd.ui.activity.personal.RechargeMessageActivity;
import com.teldevan.qdd.ui.activity.personal.bank.SetUserMobileActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 业务处理
 */
public class BankCardFragment extends FragmentPresenter<BankCardDelegate> {
    /**
     * Holds "bind", "unbind" or "send_sms". It is set just before request() and read again when
     * the reply arrives.
     */
    private String type;//请求类型：绑定、解绑、发送验证码
    /**
     * bank_status is compared against "0", "1" and "2" when the change-card button is tapped.
     */
    private String mobile,bankMobile,bank_status;//用户手机，存管电话，更改银行卡的状态
    private String accountid;//存管账号
    private boolean isBind=false;//判断是否绑定
    private TwoBtnDialog changeBankCardDialog;//更改银行卡的对话框
    /**
     * Counts down from 60 and is put back to 60 once the countdown reaches zero, ready for the
     * next code.
     */
    private int limitTime = 60;//验证码发送的倒计时时间
    private MyHandler mHandler = new MyHandler(this);
    @Override
    protected Class<BankCardDelegate> getDelegateClass() {
        return BankCardDelegate.class;
    }
    /**
     * 加载数据
     */
    public void load(BankInfoData data){
        viewDelegate.setHaveCrad(data.getCardbindsta());
        // Here "0" alone means unbound, and any other value is treated as bound and shows the card
        // number.
        if(data.getCardbindsta().equals("0")){
            isBind = false;
      }else {
            isBind =true;
            viewDelegate.setBankCard(data.getCardNo());
        }
        mobile = data.getTx_mobile();
        bankMobile = data.getMobile();
        bank_status = data.getBind_bank_card_status();
        accountid = data.getAccountid();
        //隐藏存管电话中间四位
        bankMobile=  bankMobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // The masked value is stored back into bankMobile, so both this display and the extra sent
        // to SetUserMobileActivity carry the masked form.
        viewDelegate.setTrusteeshipInfo( bankMobile,accountid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
       switch (v.getId()){
           // Comes from changeBankCardDialog, which is built with this fragment as its listener.
           // The dialog is closed, then the unbind request is sent.
           case R.id.tv_two_btn_confirm: //取消绑定的操作
              changeBankCardDialog.close();
               type = "unbind";
               request();
               break;
           case R.id.tv_recharge://直接倒账的方式
               // Only the exact value "1" opens RechargeActivity. An empty or any other value
               // opens RechargeMessageActivity.
               if (!TextUtils.isEmpty(MyApplication.getDirectrechargepage())&& (MyApplication.getDirectrechargepage()).equals("1")) {
                   startActivty(RechargeActivity.class);
               }else{
                   startActivty(RechargeMessageActivity.class);
               }
               break;
           case R.id.tv_copy: //复制账号
               // "clipboard" is the value of Context.CLIPBOARD_SERVICE. setText on this
               // ClipboardManager puts the plain account id on the clipboard.
               ClipboardManager copyWeixin = (ClipboardManager) mContext.getSystemService("clipboard");
               copyWeixin.setText(accountid);
               Tools.showToast(mContext,"已复制个人的电子帐户号码");
               break;
           case R.id.tv_fragment_bank_change: //跳转对应的页面
               Intent intent = new Intent();
               intent.setClass(mContext, SetUserMobileActivity.class);
               intent.putExtra("user-mobile",mobile);
               intent.putExtra("bank-mobile",bankMobile);
               mContext.startActivity(intent);
               break;
          case R.id.tv_fragment_bank_sendcode://发送验证码
               type ="send_sms";
               request();
               break;
          case R.id.tv_bank_card_commit://绑定银行卡
              // For a bound card, status "0" allows a change after confirmation, "1" only shows a
              // message, and "2" offers a call. For an unbound card, the entered card is
              // submitted.
              if(isBind){
                 if(bank_status.equals("0")){
                      changeBankCardDialog = new TwoBtnDialog(mContext,this);
                      changeBankCardDialog.showDilog("提示","您确认要更改银行卡吗？");
                  }else if(bank_status.equals("1")){
                     new OneBtnDialog(mContext).showDilog("提示","尚有债权未结清，无法更改银行卡");
                  }else if (bank_status.equals("2")) {
                     TwoBtnDialog twoBtnDialog = new TwoBtnDialog(mContext, new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // ACTION_CALL needs the call permission. Without it, startActivity
                              // throws SecurityException and the catch falls back to ACTION_DIAL,
                              // which only opens the dialer.
                              Intent intent = new Intent(Intent.ACTION_CALL,
                                      Uri.parse("tel:4000123456"));
                              try {
                                  startActivity(intent);
                              } catch (SecurityException e) {
                                  startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456")));
                              }
                          }
                      });
                      twoBtnDialog.showDilog("提示","账户余额不为0，无法更改银行卡，请拨打客服电话4000-123-456了解更改方法");
                      twoBtnDialog.setSureText("拨打");
                  }
                }else{
                  // The delegate shows its own toast when validation fails, so only valid input
                  // leads to a bind request.
                  if(viewDelegate.isBind()){
                      type = "bind";
                      request();
                  }
              }
              break;
       }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. Only events of type 1
     * change the shown phone.
     */
    @Subscribe
    public void onEventPostThread (UserMobileBean mobileBean){
        if(mobileBean.getType()==1){
            viewDelegate.updateMobile(mobileBean.getUserMobile());
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,R.id.tv_bank_card_commit, R.id.tv_fragment_bank_change,R.id.tv_fragment_bank_sendcode,R.id.tv_copy,R.id.tv_recharge);
    }
    /**
     * 银行卡相关的请求
     */
    private void request() {
        // The loading dialog opened here is closed at the top of response().
        showDialog();
        httpRequest(new DiverseRequest<>(mContext,this,"cg_bankcard",BankCardResponse.class,getRequestData()));
    }
    /**
     * 获取绑卡的参数
     * @return
     */
    private HashMap<String,Object> getRequestData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",type);
        // Only "bind" adds the SMS code, sent under "cg_mobile_num", and the card number. "unbind"
        // and "send_sms" send type alone.
        if(type.equals("bind")){
            map.put("cg_mobile_num",viewDelegate.getCode());
            map.put("cg_bank_num",viewDelegate.getBankCard());
        }
        return map;
    }
    @Override
    public void response(Object obj) {
        // Closed before the type check, so a reply of another class still removes the loading
        // dialog.
        closeDialog();
        if(obj instanceof BankCardResponse){
            BankCardResponse response = (BankCardResponse) obj;
            // Code "0" is success and is split by type. Any other code only shows the server
            // message.
            if(response.getCode().equals("0")){
                    if(type.equals("unbind")){//解绑成功
                        Tools.showToast(mContext,response.getMsg());
                        viewDelegate.setHaveCrad("0");
                        isBind= false;
                        MyApplication.setIsBankBind("0");
                        // The in-memory flag and the stored "bankbind" preference are set to the
                        // same value, so both agree after unbinding or binding.
                        SharePrefUtil.put(mContext,"bankbind","0");
                    }else if(type.equals("bind")){//绑卡成功
                        viewDelegate.toast(response.getMsg());
                        viewDelegate.setHaveCrad("1");
                        // The card shown is the number the user typed, read back from the input
                        // and formatted by setBankCard.
                        viewDelegate.setBankCard(viewDelegate.getBankCard());
                        isBind = true;
                        MyApplication.setIsBankBind("1");
                        SharePrefUtil.put(mContext,"bankbind","1");
                    }else{//发验证码成功
                        Tools.showToast(mContext,response.getMsg());
                        // Starts the countdown. The first tick runs at once and shows 60.
                        mHandler.sendEmptyMessage(0);
                  }
              }else{
                  viewDelegate.toast(response.getMsg());
              }
          }
  }
    /**
     * Each message draws limitTime and then either decrements it and schedules the next tick one
     * second later, or resets it. From 60 this gives ticks 60 down to 0, about 60 seconds. The
     * tick showing 0 re-enables the button and resets the count to 60.
     */
    private class MyHandler extends Handler {
        private WeakReference<BankCardFragment> mActivity = null;

        public MyHandler(BankCardFragment activity) {
            mActivity = new WeakReference<BankCardFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BankCardFragment activity = mActivity.get();
            if (activity != null) {
                // The timing continues even if the view is gone, so the count stays consistent.
                if (null != viewDelegate)
                    viewDelegate.countDown(limitTime);
                if (limitTime > 0) {
                    limitTime--;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    limitTime = 60;
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so none runs after destruction, then ends the EventBus
        // subscription opened in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

}
