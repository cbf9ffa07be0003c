/*
 * Wraps the rain view and the status line for RedPacketDialogActivity. initWidget must run before
 * startRain or stopRain, since both use the view it caches.
 */
package com.teldevan.qdd.ui.activity.other;

import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.redpacket.RedPacketView;

public class RedPacketDialogDelegate extends AppDelegate {
    private RedPacketView mRedPacketView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRedPacketView = get(R.id.red_packet_view);
    }

    public void startRain(RedPacketView.OnRedPacketClickListener listener) {
        mRedPacketView.setOnRedPacketClickListener(listener);
        mRedPacketView.startRain();
    }

    public void stopRain() {
        // Taps are switched off before the animation is stopped.
        mRedPacketView.setIsCanPress(false);
        mRedPacketView.stopRainNow();
    }

    public void showState(long seconds, int caught) {
        TextView tvTime = get(R.id.tv_time);
        // For example, 5 seconds and 3 caught read "剩余5秒    已抢到3个红包".
        tvTime.setText("剩余" + seconds + "秒    已抢到" + caught + "个红包");
    }
}
