/*
 * Runs the app's four-tab main screen and wires it to push, skin, analytics and app-wide event
 * handling. onCreate installs the skin inflater factory before super.onCreate, copies saved user
 * fields from shared preferences into MyApplication, registers with EventBus and for screen-on
 * broadcasts, and starts push alias setup by posting to mHandler. Events posted on EventBus switch
 * tabs through MainDelegate or open a screen. mHandler, gotResult and getRequestData form a chain:
 * set the alias, then on success configure notifications and send the app_notice request. The back
 * key and the storage-permission result share one TwoBtnDialog, and dialogFlag decides what its
 * confirm button does.
 */
package com.teldevan.qdd.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.broadcast.ScreenActionReceiver;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.network.volley.ResponseListener;
import com.teldevan.qdd.object.bean.BannerBean;
import com.teldevan.qdd.object.bean.EvaluatBean;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.bean.ServiceMaintainBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.dataresult.HomeData;
import com.teldevan.qdd.ui.activity.personal.PersonalNewWelfareActivity;
import com.teldevan.qdd.ui.fragment.home.TabHomeFragment;
import com.teldevan.qdd.ui.fragment.invest.AssembleInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.DebtInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.NormalInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.TabInvestFragment;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.NetWorkUtil;
import com.teldevan.qdd.util.SharePrefUtil;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinInflaterFactory;
import solid.ren.skinlibrary.loader.SkinManager;
import solid.ren.skinlibrary.utils.SkinResourcesUtils;

public class MainActivity
        extends ActivityPresenter<MainDelegate>
        implements TabHost.OnTabChangeListener, TagAliasCallback, ResponseListener, ISkinUpdate {
    /**
     * Handler message codes: MSG_SET_ALIAS asks JPush to set the alias, and SEND_PUSH_SUCCESS
     * follows a successful alias result.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int SEND_PUSH_SUCCESS = 1003;

    /**
     * Static, so every instance shares it; onTabChanged overwrites it with the tab host's current
     * index (0 to 3) on each tab change.
     */
    public static int current_tab = 0;
    /**
     * Starts at 1. The HomeData event sets it to 2 and the coupon event sets it to 0, and
     * getCurType exposes it to other classes.
     */
    public int curType = 1;

    private SkinInflaterFactory mSkinInflaterFactory;
    private ScreenActionReceiver screenActionReceiver;

    private static final int REQUEST_STORAGE = 101;
    private TwoBtnDialog mDialog;
    /**
     * Selects the action of the shared dialog's confirm button, either "exit" or "permissions". It
     * must be set each time before the dialog is shown, because the dialog instance is reused.
     */
    private String dialogFlag = "exit";

    /**
     * Counts handled first-focus checks; it rises only once the home fragment has been found.
     */
    private int focusCount = 0;

    @Override
    protected Class<MainDelegate> getDelegateClass() {
        return MainDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A LayoutInflater factory only affects views inflated after it is set, so it goes in
        // before super.onCreate. viewDelegate must already exist here, because it receives the
        // factory before super.onCreate.
        mSkinInflaterFactory = new SkinInflaterFactory();
        mSkinInflaterFactory.setAppCompatActivity(this);
        LayoutInflaterCompat.setFactory(getLayoutInflater(), mSkinInflaterFactory);
        viewDelegate.setSkinflaterFactory(getSkinInflaterFactory());
        super.onCreate(savedInstanceState);
        fullScreen(this);
        MyApplication.addActivity(this);
        EventBus.getDefault().register(this);
        viewDelegate.setOnTabChangedListener(this);


        // The skin file is loaded only when the stored skin name is "newyear". A failure is only
        // logged, so the default look stays.
        if (!TextUtils.isEmpty(MyApplication.getSkin()) && MyApplication.getSkin().equals("newyear")) {
            SkinManager.getInstance().loadSkin("skin_newyear.skin", new SkinLoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(String errMsg) {
                    LogUtil.d("换肤失败");
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }//皮肤检测结束

        // The pixel size is stored once here, and getRequestData later sends it with the
        // app_notice request.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        MyApplication.setScreenWidth(metric.widthPixels);  // 屏幕宽度（像素）
        MyApplication.setScreenHeight(metric.heightPixels);  // 屏幕高度（像素）

        //初始化用户信息
        MyApplication.setToken((String) SharePrefUtil.get(this, "token", ""));
        MyApplication.setUserName((String) SharePrefUtil.get(this, "username", ""));
        MyApplication.setMobilePhone((String) SharePrefUtil.get(this, "mobile", ""));
        MyApplication.setMobileVisiblePhone((String) SharePrefUtil.get(this, "mobile_visible", ""));

        // Unlike the empty-string defaults above, both binding flags default to "1" when nothing
        // has been saved.
        MyApplication.setIsBankBind((String) SharePrefUtil.get(this, "bankbind", "1"));//是否绑定银行卡
        MyApplication.setPaypasswordbindsta((String) SharePrefUtil.get(this, "paypasswordbindsta", "1"));//是否绑定交易密码
        // This receiver is registered for screen-on only, and onDestroy unregisters it.
        screenActionReceiver = new ScreenActionReceiver();  //点亮屏幕
        IntentFilter filterScreen = new IntentFilter();
        filterScreen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenActionReceiver, filterScreen);
        // Posting the message, rather than calling setAlias directly, runs the alias request from
        // the main-thread queue after onCreate returns.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
        // fullScreen has already made the status bar transparent on API 21+, and this later call
        // overrides that with the skin's dark primary colour when allowed.
        changeStatusColor();
        checkPermission();
    }

    public SkinInflaterFactory getSkinInflaterFactory() {
        return mSkinInflaterFactory;
    }

    /**
     * Recolours the status bar only when the skin config permits it, the device runs API 21+, and
     * the skin reports a colour other than -1. Otherwise the bar keeps its current colour.
     */
    public void changeStatusColor() {
        if (SkinConfig.isCanChangeStatusColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (SkinResourcesUtils.getColorPrimaryDark() != -1) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(SkinResourcesUtils.getColorPrimaryDark());
            }
        }
    }

    public void checkPermission() {
        // Below API 23 the storage permission comes from install time, so nothing is requested.
        // The user's answer arrives in onRequestPermissionsResult under REQUEST_STORAGE.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE);


                // The callback method gets the result of the request.
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // storage permission was granted
                    LogUtil.d("用户同意授权");

                } else {
                    // Both a denial and a cancelled request (empty result arrays) lead here. The
                    // dialog is created lazily and is the same instance the exit prompt uses.
                    if (mDialog == null)
                        mDialog = new TwoBtnDialog(this, this);
                    // With this flag set, the confirm button in onClick opens the app's system
                    // settings page instead of exiting.
                    dialogFlag = "permissions";
                    mDialog.showDilog("提示", "请在权限管理中赋予APP存储权限，否则部分功能无法使用", "permissions");
                }
                return;
            }

        }
    }//权限结束

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // A tap anywhere on the guidance overlay dismisses it.
        viewDelegate.setOnClickListener(this, R.id.home_guidance);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The shared TwoBtnDialog was built with this activity as its listener, so its confirm
            // tap arrives here. For example, "exit" calls MyApplication.removeAll, and
            // "permissions" opens the settings page.
            case R.id.tv_two_btn_confirm:
                mDialog.close();
                switch (dialogFlag) {
                    case "exit":
                        MyApplication.removeAll();
                        break;
                    case "permissions":
                        // The "package" URI built from this app's package name makes the settings
                        // screen open on this app's details page.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, MSG_SET_ALIAS);
                        break;
                }
                break;
            case R.id.home_guidance:
                viewDelegate.hideGuidance();
                // Saving the flag remembers that the guide was dismissed; onWindowFocusChanged
                // reads the same key.
                SharePrefUtil.put(this, "tab_home_guide", true);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BannerBean bean) {
        switch (bean.getHref()) {
            case "qian://member/integral_convert":
                viewDelegate.displayShopTab();
                break;
            case "qian://loan/index":
                viewDelegate.displayInvestTab();
                break;
            case "to_cgmember_home":
                viewDelegate.displayPersonalTab();
                break;
            case "to_member_weal":
                startActivty(PersonalNewWelfareActivity.class);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EvaluatBean bean) {
        viewDelegate.displayInvestTab();
    }

    @Subscribe
    public void onEventMainThread(ServiceMaintainBean bean) {

    }

    @Subscribe
    public void onEventMainThread(HomeData bean) {
        // curType is set before the tab switch, so anything that reads getCurType during the
        // switch sees the value 2.
        curType = 2;
        viewDelegate.displayInvestTab();
    }

    @Subscribe
    public void onEventMainThread(PWelfareCouponBean bean) {
        curType = 0;
        viewDelegate.displayHomeTab();
        // Only a coupon of type "novice" also triggers the home fragment's novice-invest action.
        // Other coupon types just return to the home tab.
        if (bean.getCouponstype().equals("novice")) {
            Fragment fragment = getHomeFragment();
            if (fragment != null) {
                // The cast relies on the fragment tagged as home being a TabHomeFragment.
                TabHomeFragment home = (TabHomeFragment) fragment;
                home.viewDelegate.autoClickNoviceInvest();
            }
        }
    }

    public int getCurType() {
        return curType;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The index is read from the tab host rather than parsed from tabId. Indexes 0 to 3 follow
        // MainDelegate's tab order and send the analytics events home, invest, mall and mine.
        current_tab = viewDelegate.getTabHost().getCurrentTab();
        switch (current_tab) {
            case 0:
                MobclickAgent.onEvent(this, "home");
                break;
            case 1:
                MobclickAgent.onEvent(this, "invest");
                break;
            case 2:
                MobclickAgent.onEvent(this, "mall");
                break;
            case 3:
                MobclickAgent.onEvent(this, "mine");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the activity; leaving
        // goes through the exit dialog. When the invest fragment exists, its currentPage picks the
        // sub-list: 0 assemble, 1 normal, anything else debt.
        Fragment fragment = getTagFragment();
        if (fragment != null) {
            TabInvestFragment investFragment = (TabInvestFragment) fragment;
            if (investFragment.currentPage == 0) {
                if (AssembleInvestFragment.mInstance != null) {
                    // For example, with currentPage 1 and the normal list's filter panel showing,
                    // back collapses the panel and updates the invest header, and no exit prompt
                    // appears.
                    if (AssembleInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                        AssembleInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                        investFragment.viewDelegate.judgeAssembleFiltrate(AssembleInvestFragment.mInstance);
                    } else {
                        showExitDialog();
                    }
                } else {
                    showExitDialog();
                }
            } else if (investFragment.currentPage == 1) {
                if (NormalInvestFragment.mInstance != null) {
                    if (NormalInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                        NormalInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                        investFragment.viewDelegate.judgeNormalFiltrate(NormalInvestFragment.mInstance);
                    } else {
                        showExitDialog();
                    }
                } else {
                    showExitDialog();
                }
            } else {
                if (DebtInvestFragment.mInstance != null) {
                    if (DebtInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                        DebtInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                        investFragment.viewDelegate.judgeDebtFiltrate(DebtInvestFragment.mInstance);
                    } else {
                        showExitDialog();
                    }
                } else {
                    showExitDialog();
                }
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * Lazily creates the shared dialog and sets the exit flag before showing it, so the confirm
     * button leaves the app.
     */
    private void showExitDialog() {
        if (mDialog == null)
            mDialog = new TwoBtnDialog(this, this);
        dialogFlag = "exit";
        mDialog.showDilog("提示", "确定要退出钱多多？");
    }

    /**
     * Returns null when no fragment has this tag, and onBackPressed then goes straight to the exit
     * prompt.
     */
    private Fragment getTagFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag("投资");
    }

    private Fragment getHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag("主页");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // focusCount rises only when the home fragment is found, so this check repeats on later
        // focus gains until the fragment exists.
        if (hasFocus && focusCount == 0) {
            Fragment fragment = getHomeFragment();
            if (fragment != null) {
                TabHomeFragment fragment1 = (TabHomeFragment) fragment;
                boolean tab_home_guide = (boolean) SharePrefUtil.get(this, "tab_home_guide", false);
                focusCount++;
            }
        }
    }

    //推送
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        // JPush calls this after setAlias. Code 0 moves on to the notification step. Code 6002, a
        // timeout, queues another alias attempt after 60 * 1000 = 60000 ms when a network is
        // present, so attempts repeat while timeouts continue. Any other code is only logged.
        switch (code) {
            case 0:
                LogUtil.d("Set tag and alias success");
                mHandler.sendMessage(mHandler.obtainMessage(SEND_PUSH_SUCCESS));
                break;
            case 6002:
                LogUtil.d("Failed to set alias and tags due to timeout. Try again after 60s.");
                if (NetWorkUtil.isConnected(this))
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
                else
                    LogUtil.d("Set tag and alias No network");
                break;
            default:
                LogUtil.e("Failed with errorCode = " + code);
        }
    }

    /**
     * Created during construction on the main thread, so it handles messages on the main looper.
     * onDestroy clears any messages still pending.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtil.d("DeviceId : " + MyApplication.getDeviceId_2());
                    // The device id from MyApplication is read again on each attempt, and passing
                    // this activity as the callback routes the result to gotResult.
                    JPushInterface.setAlias(MainActivity.this, MyApplication.getDeviceId_2(), MainActivity.this);
                    break;
                case SEND_PUSH_SUCCESS:
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MainActivity.this);
                    builder.statusBarDrawable = R.mipmap.logo;
                    builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失、呼吸灯
                    builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
                    // Registers this builder under id 1, then sends the app_notice request with
                    // this activity as both context and response listener.
                    JPushInterface.setPushNotificationBuilder(1, builder);
                    httpRequest(new DiverseRequest<>(MainActivity.this, MainActivity.this, "app_notice", SubmitResponse.class, getRequestData()));
                    break;
            }
        }
    };

    /**
     * Builds the app_notice parameters. Screen sizes become strings, so a width of 1080 is sent as
     * "1080", and noticeflag is always "1".
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_os", Build.VERSION.RELEASE);
        map.put("device_width", MyApplication.getScreenWidth() + "");
        map.put("device_height", MyApplication.getScreenHeight() + "");
        map.put("notice_token", MyApplication.getDeviceId_2());
        map.put("version", "4.2.5");
        map.put("noticeflag", "1");
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching on each resume makes onThemeUpdate run when the skin changes.
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().detach(this);
        MyApplication.remove(this);
        EventBus.getDefault().unregister(this);
        // Drops any queued message, including a pending 60-second alias retry, so the Handler does
        // not run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (screenActionReceiver != null) {
            unregisterReceiver(screenActionReceiver);
        }
    }

    @Override
    public void onThemeUpdate() {
        // Reapplies the skin to every view registered through the factory, then recolours the
        // status bar for the new skin.
        mSkinInflaterFactory.applySkin();
        changeStatusColor();
    }

    /**
     * Activity全屏
     */
    private void fullScreen(Activity activity) {
        // On API 21+ the content is drawn behind a transparent status bar. API 19 and 20 use the
        // translucent-status flag instead, and earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }
}
