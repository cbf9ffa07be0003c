/*
 * Shows a splash advertisement fetched from the server, then sends the user on to the guide,
 * lock-pattern or main screen. onCreate records the screen size, wires the skip button and calls
 * request(). A successful response loads the image with Glide. Its listener then starts either
 * successTimer, which is 5.1 seconds and updates the skip countdown, or failTimer, which is 2
 * seconds. Being offline, a non-"0" code or an image failure all start failTimer, while request
 * and parse errors call startApp at once. Both timers' onFinish and the skip button lead to
 * startApp, which picks the next screen from stored preferences and finishes this activity.
 */
package com.teldevan.qdd.ui.activity.other;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.network.volley.GsonRequest;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.SplashResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.NetWorkUtil;
import com.teldevan.qdd.util.SharePrefUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 闪屏页，显示欢迎广告
 */
public class SplashActivity extends BaseActivity {
    private ImageView mImgPublicity;
    private TextView mTvFinish;
    /**
     * Runs for 5100 ms and ticks every 1000 ms, so the first tick sees about 5100 ms left and the
     * label reads 5100 / 1000 = 5s. It is started only from onResourceReady, after the
     * advertisement is shown.
     */
    private TimeCounter successTimer = new TimeCounter(5100, 1000, this);
    /**
     * Used whenever there is no advertisement to show: it waits 2000 ms, ignores ticks and then
     * calls startApp.
     */
    private CountDownTimer failTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            startApp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The size is stored globally before request() runs, because request() reads these values
        // back as device_width and device_height.
        MyApplication.setScreenWidth(dm.widthPixels);
        MyApplication.setScreenHeight(dm.heightPixels);

        mImgPublicity = (ImageView) findViewById(R.id.img_publicity);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        // The skip button is shown only once the image is ready. It cancels successTimer first so
        // that timer's onFinish cannot call startApp a second time.
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successTimer.cancel();
                startApp();
            }
        });
        request();

    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops a pending onFinish from calling startApp after the activity
        // is destroyed.
        successTimer.cancel();
        failTimer.cancel();
        super.onDestroy();
    }

    /**
     * The "guide" preference defaults to "0", so a missing value counts as a first launch and
     * opens GuideActivity. Otherwise the stored lock flag is copied into MyApplication. If a lock
     * is set and a token is stored, LockPatternActivity opens with target "main_unlock" and
     * lockFlag "3"; if not, MainActivity opens.
     */
    private void startApp() {
        String isFirstApp = (String) SharePrefUtil.get(this, "guide", "0");
        if (isFirstApp.equals("0")) {
            //首次使用
            startActivty(GuideActivity.class);
        } else {
            boolean isLock = (Boolean) SharePrefUtil.get(this, "lockPattren", false);
            MyApplication.setIsSetLockPattern(isLock);
            String token = (String) SharePrefUtil.get(this, "token", "");
            if (isLock && !TextUtils.isEmpty(token)) {
                Bundle bundle = new Bundle();
                bundle.putString("target", "main_unlock");
                bundle.putString("lockFlag", "3");
                startActivty(LockPatternActivity.class, bundle);
            } else {
                startActivty(MainActivity.class);
            }
        }
        // Finishing here keeps the splash screen off the back stack whichever screen was opened.
        finish();
    }

    /**
     * Asks "public_flash_image" for an advertisement and sends the screen size as strings. When
     * offline, no request is made and failTimer moves the app on after 2 seconds.
     */
    private void request() {
        if (NetWorkUtil.isConnected(this)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("device_width", MyApplication.getScreenWidth() + "");
            map.put("device_height", MyApplication.getScreenHeight() + "");
            mRequestQueue.add(new GsonRequest(new DiverseRequest<SplashResponse>(this, this, "public_flash_image", SplashResponse.class, map)));
        } else {
            failTimer.start();
        }
    }


    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof SplashResponse) {
            SplashResponse response = (SplashResponse) obj;
            if (response.getCode().equals("0")) {
                MyApplication.setSkin(response.getData().getSkin());

                // The image is disk-cached with DiskCacheStrategy.ALL and cross-fades in over 3000
                // ms. What happens next is decided by the listener below, not by the request
                // itself.
                Glide.with(this).fromString()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade(3000)
                        .fitCenter()
                        .load(response.getData().getImg_layout_body())
                        .error(0)
                        .placeholder(0)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                                // The error is logged when present, and failTimer then carries the
                                // user on. Returning false leaves Glide's own error handling in
                                // place.
                                if (e != null) {
                                    LogUtil.d(e.getMessage());
                                }
                                failTimer.start();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The skip button and countdown appear only once the image is
                                // ready. Returning false lets Glide still put the image into
                                // mImgPublicity.
                                mTvFinish.setVisibility(View.VISIBLE);
                                successTimer.start();
                                return false;
                            }
                        })
                        .into(mImgPublicity);
            } else {
                failTimer.start();
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        startApp();
    }

    @Override
    public void responseParseError(String volleyError, String code) {
        super.responseParseError(volleyError, code);
        startApp();
    }


    /**
     * A countdown that rewrites the skip label with the whole seconds left, such as "3s 立即跳过".
     * onTick writes only while the weak reference still returns an activity, but onFinish calls
     * startApp without that check.
     */
    public class TimeCounter extends CountDownTimer {
        private WeakReference<SplashActivity> weak;

        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public TimeCounter(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            weak = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SplashActivity activity = weak.get();
            if (activity != null) {
                mTvFinish.setText((millisUntilFinished / 1000) + "s 立即跳过");
            }
        }

        @Override
        public void onFinish() {
            startApp();
        }
    }

    @Override
    public void onBackPressed() {
    }

}
