/*
 * Reacts to the screen turning on by opening LockPatternActivity in unlock mode, but only when a
 * gesture lock is set, a token is present and no lock screen is already showing. The static
 * isOnLockPattern flag on MyApplication is set here and checked first, so a later screen-on does
 * not start a second lock screen while it stays true.
 */
package com.teldevan.qdd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;

public class ScreenActionReceiver extends BroadcastReceiver {

    /**
     * Created lazily and reused while this receiver instance lives; each use overwrites the same
     * two keys.
     */
    private Bundle bundle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            //亮屏状态
            if (!MyApplication.isOnLockPattern && MyApplication.isSetLockPattern() && !TextUtils.isEmpty(MyApplication.getToken())) {//设置了手势密码，则进入手势校验密码页面
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("target", "unlock");
                bundle.putString("lockFlag", "3");
                Intent intents = new Intent(context, LockPatternActivity.class);
                // Needed because the receiver's context is not an Activity, so the start must open
                // a new task.
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents.putExtras(bundle);
                context.startActivity(intents);
                MyApplication.isOnLockPattern = true;
            }
        }
    }
}
