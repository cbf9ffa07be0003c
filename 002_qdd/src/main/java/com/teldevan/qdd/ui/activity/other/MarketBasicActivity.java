/*
 * Runs the home pop-up. onCreate reads the bean and loads its picture, and a click on the picture
 * or the close button ends the screen. When the bean has a jump URL, a picture click first builds
 * the target address in openPage, which may send the user to login instead of WebViewActivity.
 */
package com.teldevan.qdd.ui.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.HomeMarketBasicBean;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.util.Md5Util;

/**
 * Home marketing pop-up (extra "obj" = HomeMarketBasicBean): a picture that opens the activity
 * page in WebViewActivity, and a close button. act_comm_pop_token "1" means the page needs the
 * signed-in H5 suffix, so the user must be logged in.
 */
public class MarketBasicActivity extends ActivityPresenter<MarketBasicDelegate> {
    private HomeMarketBasicBean bean;

    @Override
    protected Class<MarketBasicDelegate> getDelegateClass() {
        return MarketBasicDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads this bean.
        bean = (HomeMarketBasicBean) getIntent().getSerializableExtra("obj");
        viewDelegate.setImage(mDrawbleRequest, bean.getAct_comm_pop_image_url());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.img_market, R.id.tv_close);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_market && !TextUtils.isEmpty(bean.getAct_comm_pop_jump_url())) {
            openPage();
        }
        // Runs for both views, so the pop-up closes even when the login screen or the web page has
        // been opened.
        finish();
    }

    private void openPage() {
        String token = MyApplication.getToken();
        // The suffix is always added, e.g. ".../act" becomes ".../act/client/android", before any
        // token part.
        StringBuilder url = new StringBuilder(bean.getAct_comm_pop_jump_url()).append("/client/android");
        if ("1".equals(bean.getAct_comm_pop_token())) {
            if (TextUtils.isEmpty(token)) {
                viewDelegate.toast("请您先登录");
                startActivty(LoginAndRegActivity.class);
                // Returns before any page is opened; onClick still finishes the pop-up.
                return;
            }
            // The signature is the MD5 of "ANDROID", the token, this timestamp and a fixed suffix.
            // The same time value goes into both the path and the hash, so it is read once.
            long time = System.currentTimeMillis();
            url.append("/token/").append(token).append("/timestamp/").append(time).append("/sign/")
                    .append(Md5Util.getMD5Str("ANDROID" + token + time + "<SIGN_SALT>"));
        }
        Bundle bundle = new Bundle();
        // Falls back to a fixed default title when the bean has none.
        bundle.putString("title", TextUtils.isEmpty(bean.getAct_comm_pop_title()) ? "钱多多" : bean.getAct_comm_pop_title());
        bundle.putString("url", url.toString());
        startActivty(WebViewActivity.class, bundle);
    }
}
