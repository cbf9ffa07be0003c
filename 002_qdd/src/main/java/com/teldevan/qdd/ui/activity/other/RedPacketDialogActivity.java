/*
 * Runs a timed red-packet rain. A one-second Handler tick counts remaining down and refreshes the
 * status line, while the rain view reports taps through the click listener. When the count reaches
 * zero, endRain stops the view and sends the caught count. The reply either shows the rate dialog
 * or closes the screen, and each network failure also closes it. onDestroy cancels the tick and
 * stops the rain, so leaving early sends nothing.
 */
package com.teldevan.qdd.ui.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankRechargeResponse;
import com.teldevan.qdd.object.response.RedRainResponse;
import com.teldevan.qdd.ui.widget.dialog.RedRainDialog;
import com.teldevan.qdd.ui.widget.redpacket.RedPacket;
import com.teldevan.qdd.ui.widget.redpacket.RedPacketView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Red-packet rain (extras "actTag", the rain's tag, and "actTime", its remaining seconds). Taps on
 * real packets are counted; when the time is up `activity_red_paper_rain` (act_tag, count) is
 * sent and RedRainDialog shows the won rate. On leaving, BankRechargeResponse is posted: the home
 * tab's only reaction to it is to forget the pending rain and reload.
 */
public class RedPacketDialogActivity extends ActivityPresenter<RedPacketDialogDelegate>
        implements RedPacketView.OnRedPacketClickListener {
    /**
     * Used when the home data gives no remaining time (the rain was started by the home countdown).
     */
    private static final long DEFAULT_SECONDS = 10;
    /**
     * Created with the activity on the UI thread, so tick runs there and may update views.
     */
    private final Handler mHandler = new Handler();
    private String actTag;
    private long remaining;
    private int caught;
    private RedRainDialog redRainDialog;
    /**
     * Decrements before testing. With 10 seconds, ticks show 9 down to 1, and the tenth tick, at
     * zero, ends the rain without posting again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                viewDelegate.showState(remaining, caught);
                mHandler.postDelayed(this, 1000);
            } else {
                endRain();
            }
        }
    };

    @Override
    protected Class<RedPacketDialogDelegate> getDelegateClass() {
        return RedPacketDialogDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actTag = getIntent().getStringExtra("actTag");
        remaining = getIntent().getLongExtra("actTime", 0);
        // Zero, a missing extra and a negative value all fall back to the default length.
        if (remaining <= 0) {
            remaining = DEFAULT_SECONDS;
        }
        viewDelegate.showState(remaining, caught);
        viewDelegate.startRain(this);
        mHandler.postDelayed(tick, 1000);
    }

    @Override
    public void onRedPacketClickListener(RedPacket redpacket) {
        // Only real packets count; other taps change nothing.
        if (redpacket.isRealRed) {
            caught++;
            viewDelegate.showState(remaining, caught);
        }
    }

    private void endRain() {
        // Taps are switched off before the count is read into the request.
        viewDelegate.stopRain();
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("act_tag", actTag == null ? "" : actTag);
        params.put("count", caught + "");
        httpRequest(new DiverseRequest<>(this, this, "activity_red_paper_rain", RedRainResponse.class, params));
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof RedRainResponse) {
            RedRainResponse response = (RedRainResponse) obj;
            // Code "0" is success. Any other code toasts the server message and closes the screen.
            if ("0".equals(response.getCode())) {
                // onClick's img_kown branch closes the dialog stored here.
                redRainDialog = new RedRainDialog(this, this);
                redRainDialog.showDialog("+" + response.getData().getRate() + "%");
            } else {
                viewDelegate.toast(response.getMsg());
                finish();
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        finish();
    }

    @Override
    public void responseParseError(String json, String tag) {
        super.responseParseError(json, tag);
        finish();
    }

    /**
     * Without a network the result can never arrive, so the screen closes instead of waiting.
     */
    @Override
    protected void noNetworkConnection() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_kown) {
            redRainDialog.close();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The tick is removed first so it cannot run endRain while the screen is being torn down.
        mHandler.removeCallbacks(tick);
        viewDelegate.stopRain();
        closeDialog();
        super.onDestroy();
        // Posted on every exit, whether the rain ended, failed or was left early.
        EventBus.getDefault().post(new BankRechargeResponse());
    }
}
