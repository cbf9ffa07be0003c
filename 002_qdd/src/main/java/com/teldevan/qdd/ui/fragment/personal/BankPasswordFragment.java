/*
 * Drives setting or changing the transaction password: it requests an SMS or voice verification
 * code, then submits the code and ID number, all to the "cg_paypassword" endpoint. The fields type
 * and sendVoice select both the response class in request and the parameters in getReuqestData, so
 * they must be set before request runs. response starts the handler-driven countdown, shows
 * dialogs for specific error codes, or opens WebViewActivity with the server's form data. A result
 * of 1000 from that activity clears the inputs and posts a BankRechargeResponse on EventBus.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankRechargeResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.SetPayPasswordResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.response.dataresult.BankInfoData;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BankPasswordFragment extends FragmentPresenter<BankPasswordDelegate> {

    /**
     * Matches the WebViewActivity result in onActivityResult.
     */
    private static final int REQUESTCODE = 1001;
    /**
     * Either "get_mobileverify" or "set". It is read again when the response arrives, so it
     * reflects the most recent click.
     */
    private String type;
    private TwoBtnDialog twoBtnDialog;
    private OneBtnDialog oneBtnDialog;
    private boolean sendVoice = false;
    /**
     * Holds the fragment only weakly. Its pending ticks are removed in onDestroy.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left in the current countdown. The SMS and voice countdowns share it, and it returns
     * to 60 when a countdown reaches zero.
     */
    private int limitTime = 60;

    @Override
    protected Class<BankPasswordDelegate> getDelegateClass() {
        return BankPasswordDelegate.class;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_bank_password_scode:
                type = "get_mobileverify";
                sendVoice = false;
                request();
                break;
            case R.id.tv_fragment_bank_password_commit:
                // Submits only after the delegate has validated the code and the ID length.
                if (viewDelegate.isCommit()) {
                    type = "set";
                    request();
                }
                break;
            case R.id.tv_voice:
                type = "get_mobileverify";
                sendVoice = true;
                request();
                break;
            // Confirm button of the two-button dialog shown for code -90004. It closes the dialog
            // and opens the dialer with a fixed number.
            case R.id.tv_two_btn_confirm:
                twoBtnDialog.close();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops queued countdown ticks so that no delayed message touches the view after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers only these three ids here. The dialog confirm button reaches onClick through
        // the dialog itself.
        viewDelegate.setOnClickListener(this, R.id.tv_bank_password_scode, R.id.tv_fragment_bank_password_commit, R.id.tv_voice);
    }

    /**
     * 设置银行卡信息
     *
     * @param bankInfoData 银行卡信息对象
     */
    public void load(BankInfoData bankInfoData) {
        viewDelegate.setMobile(bankInfoData.getTx_mobile());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1000 counts as success. Any other result leaves the typed code and
        // ID in place.
        if (requestCode == REQUESTCODE && resultCode == 1000) {
            viewDelegate.clearContent();
            EventBus.getDefault().post(new BankRechargeResponse());
        }
    }

    @Override
    public void response(Object object) {
        super.response(object);
        if (object instanceof SetPayPasswordResponse) {
            SetPayPasswordResponse setPayPasswordResponse = (SetPayPasswordResponse) object;
            if (type.equals("get_mobileverify")) {
                viewDelegate.toast(setPayPasswordResponse.getMsg());
            } else {
                if (setPayPasswordResponse.getCode().equals("0")) {
                    Bundle bundle = new Bundle();
                    // The server's data is sent with a "jump_json_msg=" prefix to post_url. The
                    // title reads as "change" when MyApplication.getPaypasswordbindsta() is "1",
                    // and as "set" otherwise.
                    bundle.putCharSequence("data", "jump_json_msg=" + setPayPasswordResponse.getSetPayPasswordData().getData());
                    bundle.putCharSequence("url", setPayPasswordResponse.getSetPayPasswordData().getPost_url());
                    if (MyApplication.getPaypasswordbindsta().equals("1")) {
                        bundle.putCharSequence("title", "修改交易密码");
                    } else {
                        bundle.putCharSequence("title", "设置交易密码");
                    }
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    this.startActivityForResult(intent, REQUESTCODE);
                } else {
                    viewDelegate.toast(setPayPasswordResponse.getMsg());
                }

            }
        } else if (object instanceof GetCodeResponse) {
            GetCodeResponse getCodeResponse = (GetCodeResponse) object;
            String code = getCodeResponse.getCode();
            // Runs for every SMS-code reply, whatever its code, so the voice option becomes
            // available after any SMS attempt.
            viewDelegate.showVoiceCode();
            if (code.equals("0")) {
                // On success, message 0 starts the SMS countdown, and controlCountDownUi("0")
                // disables both send buttons.
                mHandler.sendEmptyMessage(0);
                viewDelegate.controlCountDownUi("0");
                viewDelegate.toast(getCodeResponse.getMsg());
            } else if (code.equals("-90002")) {
                // Each dialog is created on first use and reused afterwards.
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", getCodeResponse.getMsg());
            } else if (code.equals("-90004")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                }
                twoBtnDialog.showDilog("提示", getCodeResponse.getMsg());
            } else {
                viewDelegate.toast(getCodeResponse.getMsg());
            }
        } else if (object instanceof VoiceCodeResponse) {
            VoiceCodeResponse voiceCodeResponse = (VoiceCodeResponse) object;
            String code = voiceCodeResponse.getCode();
            if (code.equals("0")) {
                // Message 1 routes the ticks to voiceCountDown instead of countDown.
                mHandler.sendEmptyMessage(1);
                viewDelegate.controlCountDownUi("1");
            } else if (code.equals("-90003")) {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                oneBtnDialog.showDilog("提示", voiceCodeResponse.getMsg());
            } else if (code.equals("-90004")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                }
                twoBtnDialog.showDilog("提示", voiceCodeResponse.getMsg());
            } else {
                viewDelegate.toast(voiceCodeResponse.getMsg());
            }
        }
    }

    private void request() {
        showDialog();
        // The response class picked here decides which branch of response handles the reply.
        if (type.equals("get_mobileverify")) {
            if (sendVoice) {
                httpRequest(new DiverseRequest<>(mContext, this, "cg_paypassword", VoiceCodeResponse.class, getReuqestData()));
            } else {
                httpRequest(new DiverseRequest<>(mContext, this, "cg_paypassword", GetCodeResponse.class, getReuqestData()));
            }
        } else {
            httpRequest(new DiverseRequest<>(mContext, this, "cg_paypassword", SetPayPasswordResponse.class, getReuqestData()));
        }

    }

    private HashMap<String, Object> getReuqestData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", type);
        // For example, a voice request sends {type: get_mobileverify, sms_type: voice}. A submit
        // sends {type: set, code, idNo} from the delegate.
        if (type.equals("get_mobileverify")) {
            if (sendVoice) {
                data.put("sms_type", "voice");
            } else {
                data.put("sms_type", "short");
            }
        } else {
            data.put("code", viewDelegate.getCode());
            data.put("idNo", viewDelegate.getIdCard());
        }
        return data;
    }

    /**
     * Static, and holding only a WeakReference, so that queued delayed messages do not keep the
     * fragment alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BankPasswordFragment> mFragment = null;

        public MyHandler(BankPasswordFragment activity) {
            mFragment = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BankPasswordFragment fragment = mFragment.get();
            if (fragment == null || fragment.viewDelegate == null) return;
            // Trace: limitTime 60 shows 60, drops to 59 and posts the next tick after 1000 ms.
            // Each tick repeats this until the value 0 is shown, which restores the buttons,
            // resets limitTime to 60 and schedules nothing more.
            if (msg.what == 0) {
                fragment.viewDelegate.countDown(fragment.limitTime);
                if (fragment.limitTime > 0) {
                    fragment.limitTime--;
                    fragment.mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    fragment.limitTime = 60;
                }
            } else {
                // Same one-second loop, but on message 1 and through voiceCountDown.
                fragment.viewDelegate.voiceCountDown(fragment.limitTime);
                if (fragment.limitTime > 0) {
                    fragment.limitTime--;
                    fragment.mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    fragment.limitTime = 60;
                }
            }
        }
    }
}
