/*
 * Drives a goods detail screen where the user exchanges points for an item. onCreate reads prosn
 * and needaddress from the intent and requests the detail. Every request goes to
 * "integral_convert" through DiverseRequest and returns through response(), which dispatches on
 * the response class. The exchange button branches on needaddress: 0 confirms and then sends a
 * pre-check; 1 opens AddressActivity for a result; 2 asks for a phone number, sends an SMS code
 * and submits the code with the number. MyHandler counts limitTime down once a second for the code
 * dialogs, and onDestroy clears its queue.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResultResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.GoodDetailResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.response.dataresult.ExchangeResult;
import com.teldevan.qdd.ui.widget.dialog.ExchangeCheckPhoneDialog;
import com.teldevan.qdd.ui.widget.dialog.InputPhoneDialog;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.Tools;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailActivity extends ActivityPresenter<GoodsDetailDelegate>
{

    /**
     * Seconds left on the code countdown, shared by the SMS and voice countdowns. Each successful
     * code request clears pending ticks and resets the value to 60, so only one countdown runs at
     * a time.
     */
    private int limitTime = 60;
    private String prosn;
    /**
     * Starts from the intent extra and is then overwritten by the detail response. It decides
     * which branch the exchange button takes and which success text is shown.
     */
    private int needaddress;
    private InputPhoneDialog inputDialog;
    private String phoneNum;
    private ExchangeCheckPhoneDialog checkPhoneDialog;
    private String codeNum;
    /**
     * Tells the shared two-button dialog what its confirm button does. PROSN_BTN sends the
     * pre-check request and VERRIFY_BTN opens the dialer. It must be set before that dialog is
     * shown.
     */
    private int btnFlag;
    private static final int PROSN_BTN = 0;
    private static final int VERRIFY_BTN = 1;
    private TwoBtnDialog twoBtnDialog;
    private OneBtnDialog oneBtnDialog;
    private MyHandler mHandler = new MyHandler(this);
    @Override
    protected Class<GoodsDetailDelegate> getDelegateClass() {
        return GoodsDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        Bundle mBunlde = getIntent().getExtras();
        // getExtras() is read without a null check, so the launching intent must supply "prosn"
        // and "needaddress".
        prosn = mBunlde.getString("prosn");
        needaddress = mBunlde.getInt("needaddress");
        showDialog();
        httpRequest(new DiverseRequest<GoodDetailResponse>(this, this, "integral_convert",GoodDetailResponse.class,getRequestData()));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dropping every pending message stops the once-a-second countdown, so no delayed tick
        // reaches the dialog after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        MyApplication.remove(this);
    }

    @Override
    protected void bindEvenListener()
    {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,R.id.tv_exchange );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 for request 101, the AddressActivity launch, is handled. Other
        // results leave the screen as it is.
        if (requestCode == 101 && resultCode == 200 )
        {
            if(data != null) {
                // Only the counts come from the returned extras ("converted", "newinegral",
                // "stocknum"). The image request is null and logo, name and integral are empty
                // strings.
                viewDelegate.setBasicData(null,"","","",data.getStringExtra("converted"),
                        data.getStringExtra("newinegral"),data.getStringExtra("stocknum"));
                // Wraps only the new points value in an ExchangeResultResponse and posts it, the
                // same event type the in-screen submit path posts on success.
                ExchangeResultResponse response = new ExchangeResultResponse();
                ExchangeResult result = new ExchangeResult();
                result.setNewinegral(data.getStringExtra("newinegral"));
                response.setData(result);
                EventBus.getDefault().post(response);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.tv_voice:
                showDialog();
                requestVoiceCode();  //请求语音验证码
                break;
            case R.id.tv_sendcode://发送短信验证码按钮
                requestSmsCode(); //请求发送短信验证码
                break;
            case R.id.tv_cancel://关闭弹框
            case R.id.delete_rl:
                // checkPhoneDialog is only created in the tv_input_confirm branch, so these close
                // buttons assume that dialog already exists.
                checkPhoneDialog.close();
                break;
            case R.id.tv_exchange://兑换
                // Values other than 0, 1 and 2 match no case, and the button does nothing.
                switch (needaddress)
                {
                    case 0: //提现
                        btnFlag = PROSN_BTN;
                        if(twoBtnDialog == null)
                        {
                            twoBtnDialog = new TwoBtnDialog(this,this);
                        }
                        twoBtnDialog.showDilog("提示","确定兑换提现卷？");
                        break;
                    case 1://实物
                        Intent intent = new Intent(this,AddressActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("prosn",prosn);
                        intent.putExtras(mBundle);
                        // Request code 101 is the one onActivityResult checks.
                        startActivityForResult(intent,101);
                        break;
                    case 2://充值
                        if(inputDialog == null)
                        {
                            inputDialog = new InputPhoneDialog(this,this);
                        }
                        inputDialog.showDilog();
                        break;
                }
                break;
            case R.id.tv_two_btn_confirm:
                if(twoBtnDialog != null)
                {
                    twoBtnDialog.close();
                }
                // After closing the dialog, btnFlag picks the action: PROSN_BTN sends the
                // pre-check, VERRIFY_BTN opens the dialer. ACTION_DIAL only pre-fills the number
                // and does not place the call.
                if(btnFlag == PROSN_BTN)
                {
                    requestProsn();
                }else if(btnFlag == VERRIFY_BTN) //拨打客服电话
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"400-000-0000"));
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_confirm: //短信验证码弹框中确认
                codeNum= checkPhoneDialog.getCode();
                // An empty code keeps the dialog open and shows a toast; nothing is sent.
                if(!TextUtils.isEmpty(codeNum)) {
                    checkPhoneDialog.close();
                    requestSubmit();
                }else
                {
                    Tools.showToast(MyApplication.getGlobalContext(),"请输入验证码");
                }
                break;
            case R.id.tv_input_confirm:
                phoneNum = inputDialog.getInputPhoneNum();
                if(TextUtils.isEmpty(phoneNum))
                {
                    Tools.showToast(MyApplication.getGlobalContext(),"请输入手机号码");
                }else
                {
                    // Only the first character and the length are checked. A 10-character entry
                    // fails the length test, while any 11-character entry starting with "1" is
                    // accepted.
                    if(!phoneNum.startsWith("1") || phoneNum.length() != 11){
                        Tools.showToast(MyApplication.getGlobalContext(),"请输入合法的手机号");
                    }else
                    {
                        inputDialog.close();
                        if(checkPhoneDialog == null)
                        {
                            checkPhoneDialog = new ExchangeCheckPhoneDialog(this,this);
                        }
                        // The dialog displays MyApplication.getMobilePhone(). The SMS request
                        // sends getMobileVisiblePhone(), and the final submit sends the typed
                        // phoneNum.
                        checkPhoneDialog.showDilog(MyApplication.getMobilePhone());//显示弹框
                        // The SMS code is requested as soon as the dialog opens. The countdown
                        // starts only when the GetCodeResponse comes back with code "0".
                        requestSmsCode();
                    }
                }
                break;
        }
    }

    //提交兑换
    private void requestSubmit()
    {
        showDialog();
        // The submit carries verify_code and mobile with is_send_sms "0". A success reply goes
        // through the ExchangeResultResponse branch of response().
        httpRequest(new DiverseRequest<ExchangeResultResponse>(this, this, "integral_convert",ExchangeResultResponse.class,getRequestSubmit()));
    }

    //提交手机号校验
    private void requestVerify()
    {
        showDialog();
        httpRequest(new DiverseRequest<ExchangeResultResponse>(this, this, "integral_convert",ExchangeResultResponse.class,getRequestVerfifyData()));
    }

    /**
     * 提交预校验
     */

    private void requestProsn()
    {
        showDialog();
        httpRequest(new DiverseRequest<ExchangeResultResponse>(this, this, "integral_convert",ExchangeResultResponse.class,getRequestProsn()));
    }
    private void requestSmsCode()
    {
        showDialog();
        httpRequest(new DiverseRequest<GetCodeResponse>(this, this, "integral_convert",GetCodeResponse.class,getRequestSmsCodeData()));
    }

    //请求语音验证码
    private void requestVoiceCode()
    {
        showDialog();
        httpRequest(new DiverseRequest<VoiceCodeResponse>(this, this, "integral_convert",VoiceCodeResponse.class,getRequestVoiceCodeData()));
    }

    //构造请求短信验证码的属性
    private HashMap<String,Object> getRequestSmsCodeData()
    {
        // Differs from the voice-code map only in sms_type ("short" vs "voice"). Both send
        // is_send_sms "1" and the visible mobile number.
        HashMap<String,Object> map = new HashMap<>();
        map.put("integraltype","convert");
        map.put("prosn",prosn);
        map.put("is_send_sms","1");  //1表示发送短信验证码
        map.put("sms_type","short"); //short表示短信验证码，voice表示语音验证码
        map.put("api_version","4.0.1");
        map.put("mobile", MyApplication.getMobileVisiblePhone());
        return map;
    }

    //构造请求语音验证码的属性
    private HashMap<String,Object> getRequestVoiceCodeData()
    {
        HashMap<String,Object> map = new HashMap<>();
        map.put("integraltype","convert");
        map.put("prosn",prosn);
        map.put("sms_type","voice"); //short表示短信验证码，voice表示语音验证码
        map.put("is_send_sms","1");  //1表示发送短信验证码
        map.put("api_version","4.0.1");
        map.put("mobile", MyApplication.getMobileVisiblePhone());
        return map;
    }

    //提交预校验的数据
    private HashMap<String,Object> getRequestProsn()
    {
        // The pre-check sends no mobile, code or api_version. A reply of "NEED_MOBILE_CHECK" is
        // passed over without a toast in response().
        HashMap<String,Object> map = new HashMap<>();
        map.put("integraltype","convert");
        map.put("prosn",prosn);
        map.put("is_send_sms","0");  //0表示不发送短信验证码
        return  map;
    }
    //提交验证证码的数据
    private HashMap<String,Object> getRequestVerfifyData()
    {
        HashMap<String,Object> map = new HashMap<>();
        map.put("integraltype","convert");
        map.put("prosn",prosn);
        map.put("is_send_sms","0");  //0表示不发送短信验证码
        map.put("mobile", phoneNum);
        return  map;
    }
    //提交兑换的信息
    private HashMap<String,Object> getRequestSubmit()
    {
        HashMap<String,Object> map = new HashMap<>();
        map.put("integraltype","convert");
        map.put("prosn",prosn);
        map.put("api_version","4.0.1");
        map.put("is_send_sms","0");  //: 是否发送短信验证码:1发送短信验证码
        map.put("verify_code",codeNum);
        map.put("mobile", phoneNum);
        return  map;
    }

    /**
     * 构造商品详情请求参数
     */

    private HashMap<String,Object> getRequestData()
    {
        HashMap<String,Object> map = new HashMap<>();
        // Only this map uses integraltype "getdetail". Its reply is told apart from the others by
        // its class, GoodDetailResponse, not by the endpoint.
        map.put("integraltype","getdetail");
        map.put("prosn",prosn);
        return map;
    }


    private HashMap<String,Object> getExchangeData(String mode,boolean isNeedCode)
    {
        HashMap<String,Object> map = new HashMap<>();
        map.put("integraltype","convert");
        map.put("prosn",prosn);
        // The mobile number is added only in "phone" mode, and the code only when isNeedCode is
        // also true. A null mode throws on equals.
        if(mode.equals("phone"))
        {
            map.put("mobile",phoneNum);
            if(isNeedCode) {
                map.put("verify_code", codeNum);
            }
        }
        return map;
    }

    @Override
    public void response(Object obj)
    {
        super.response(obj);
        // All requests share one endpoint, so each reply is routed by the response class given
        // when its request was built.
        if(obj instanceof GoodDetailResponse)
        {
            GoodDetailResponse response = (GoodDetailResponse)obj;
            if(response.getCode().equals("0"))
            {
                // The server's needaddress replaces the intent value and from then on decides the
                // exchange branch.
                needaddress = response.getData().getDetail().getNeedaddress();
                String logo = response.getData().getDetail().getLogo();
                String name = response.getData().getDetail().getName();
                String integral = response.getData().getDetail().getIntegral();
                String converted = response.getData().getDetail().getConverted();
                String stockNum = response.getData().getDetail().getStock_num();
                String userintegrals = response.getData().getUserintegrals();
                viewDelegate.setBasicData(mDrawbleRequest,logo,name,integral,converted,userintegrals,stockNum);
            }else
            {
                viewDelegate.toast(response.getMsg());
            }
        }else if(obj instanceof ExchangeResultResponse) //提交信息返回
        {
            ExchangeResultResponse response = (ExchangeResultResponse) obj;
            if(response.getCode().equals("0"))
            {
                if(oneBtnDialog == null)
                {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                // A success dialog appears only for needaddress 0 and 2. For 1 the screen is
                // refreshed without a dialog.
                if(needaddress == 0)
                {
                    oneBtnDialog.showDilog("兑换成功","有效期七天不要忘记哦~");
                }else if(needaddress == 2)
                {
                    oneBtnDialog.showDilog("兑换成功","我们将尽快为您充值～");
                }
                EventBus.getDefault().post(response);
                // Logo, name and integral are passed as null and empty strings; only the converted
                // count, new points and stock come from the reply.
                viewDelegate.setBasicData(null,"","","",response.getData().getConverted(),
                        response.getData().getNewinegral(),response.getData().getStock_num());
            }
            else if(!response.getCode().equals("NEED_MOBILE_CHECK"))
            {
                viewDelegate.toast(response.getMsg());
            }
        }else if(obj instanceof GetCodeResponse) //短信验证码
        {
            GetCodeResponse response = (GetCodeResponse) obj;
            String code = response.getCode();
            if(code.equals("0"))
            {
                // Restarts the SMS countdown. Clearing the queue first stops any running tick, and
                // limitTime goes back to 60 before message 0 starts the sequence.
                mHandler.removeCallbacksAndMessages(null);
                limitTime = 60;
                mHandler.sendEmptyMessage(0);
                checkPhoneDialog.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());
            }else if(code.equals("-90002"))
            {
                if(oneBtnDialog == null)
                {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示",response.getMsg());
                checkPhoneDialog.showVoiceCode();
            }else if(code.equals("-90004"))
            {
                // "-90004" sets btnFlag to VERRIFY_BTN, so confirming this dialog opens the dialer
                // rather than sending the pre-check.
                btnFlag = VERRIFY_BTN;
                if(twoBtnDialog == null)
                {
                    twoBtnDialog = new TwoBtnDialog(this,this);
                }
                twoBtnDialog.showDilog("提示",response.getMsg());
            } else
            {
                viewDelegate.toast(response.getMsg());
            }
        }else if(obj instanceof VoiceCodeResponse)//语音验证码
        {
            VoiceCodeResponse response = (VoiceCodeResponse) obj;
            String code = response.getCode();
            if(code.equals("0"))
            {
                mHandler.removeCallbacksAndMessages(null);
                limitTime = 60;
                // Same restart as for SMS, but message 1 drives the voice countdown view in the
                // dialog instead.
                mHandler.sendEmptyMessage(1);
                checkPhoneDialog.controlCountDownUi("1");
            }else if(code.equals("-90003"))
            {
                if(oneBtnDialog == null)
                {
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示",response.getMsg());
            }else if(code.equals("-90004"))
            {
                btnFlag = VERRIFY_BTN;
                if(twoBtnDialog == null)
                {
                    twoBtnDialog = new TwoBtnDialog(this,this);
                }
                twoBtnDialog.showDilog("提示",response.getMsg());
            }else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    /**下面是handler相关参数**/
    private class MyHandler extends Handler
    {
        /**
         * Holding the activity weakly lets it be collected while delayed messages are still
         * queued; ticks are skipped once it is gone.
         */
        private WeakReference<GoodsDetailActivity> mActivity = null;
        public MyHandler(GoodsDetailActivity activity)
        {
            mActivity = new  WeakReference<GoodsDetailActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            GoodsDetailActivity activity = mActivity.get();
            if(activity != null)
            {
                if(viewDelegate != null)
                {
                    if(msg.what == 0) //倒计时处理发送短信验证码
                    {
                        // Each tick shows the current value and then decrements it. Starting at
                        // 60, the display runs 60, 59, … 0, which is 61 ticks about one second
                        // apart. At 0 no further message is queued and the value resets to 60.
                        checkPhoneDialog.countDown(limitTime);
                        if(limitTime>0)
                        {
                            limitTime--;
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }else {
                            limitTime = 60;
                        }
                    }else if(msg.what == 1)//发送语音处理倒计时
                    {
                        // Mirrors the SMS branch, but updates the voice countdown and re-queues
                        // message 1.
                        checkPhoneDialog.voiceCountDown(limitTime);
                        if(limitTime>0)
                        {
                            limitTime--;
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                        }else {
                            limitTime = 60;
                        }
                    }
                }
            }

        }
    }
}
