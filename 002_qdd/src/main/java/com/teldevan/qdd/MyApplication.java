/*
 * Startup runs in a fixed order: keep the application context, take the install channel if one is
 * found, read connectivity once, register a connectivity receiver, then start LitePal, the skin
 * engine, JPush and Umeng. The skin attributes are registered before SkinManager is initialised.
 * After that, the class is a bag of static values that other screens write and read through
 * setters and getters. The activity list lets callers finish every open screen, or every screen
 * but the main one, in one call.
 */
package com.teldevan.qdd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.teldevan.qdd.broadcast.NetworkConnectChangedReceiver;
import com.teldevan.qdd.object.skin.TabHostTextViewAttr;
import com.teldevan.qdd.util.ChannelUtils;
import com.teldevan.qdd.util.NetWorkUtil;
import com.teldevan.qdd.util.SharePrefUtil;
import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;
import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Holds the app-wide state the screens share (user, flags, screen size, open activities) and sets
 * the skin engine, LitePal, push and analytics going at start.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; getGlobalContext, getContext and getDeviceId_2 all depend on it
     * being set.
     */
    private static Context context;
    /**
     * An activity stays in this list until remove, removeAll or removeAllExceptMain takes it out.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Kept as the default when ChannelUtils returns null or an empty name.
     */
    public static String channel = "qdd_service";
    public static boolean isOnLockPattern;

    /**
     * setToken maps null to "", so getToken never returns null. The other strings here can become
     * null through their setters.
     */
    private static String token = "";
    private static String userName = "";
    private static String mobilePhone = "";
    private static String mobileVisiblePhone = "";
    /**
     * Null until the first getDeviceId_2 call; after that it is cached for the life of the
     * process.
     */
    private static String deviceId;
    private static int screenWidth, screenHeight;
    /**
     * netConnected is overwritten in onCreate; wifi and mobile have setters only in this class.
     */
    private static boolean netConnected = true, wifi, mobile;
    /**
     * These flags are kept as strings, with the defaults shown, until a setter replaces them.
     */
    private static String isBankBind = "1";
    private static String isAuthInvest = "0";
    private static String paypasswordbindsta = "1";
    private static String directrechargepage = "";
    private static String is_cg, is_cg_newuser;
    private static boolean showFund = true;
    private static boolean setLockPattern;
    private static String skin;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        String name = ChannelUtils.getChannel(this);
        if (name != null && !name.isEmpty()) {
            channel = name;
        }
        // Reads the state once at start; after registration, later changes arrive through the
        // receiver.
        netConnected = NetWorkUtil.isConnected(this);
        // Registered on the application itself and never unregistered here, so it lasts as long as
        // the process.
        registerReceiver(new NetworkConnectChangedReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LitePal.initialize(this);
        SkinConfig.setCanChangeStatusColor(true);
        // The tab labels and the home shortcuts show their skinned icon as the top drawable.
        for (String attr : new String[]{"TabHost_TextView_background0", "TabHost_TextView_background1",
                "TabHost_TextView_background2", "TabHost_TextView_background3",
                "home_forum_bg", "home_invite_bg", "home_safe_bg"}) {
            SkinConfig.addSupportAttr(attr, new TabHostTextViewAttr());
        }
        SkinManager.getInstance().init(this);
        JPushInterface.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static Context getGlobalContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same across
     * starts; the server and the push alias know the device by it.
     */
    public static String getDeviceId_2() {
        // Only the first call reads preferences. An empty stored value means no id exists yet. A
        // new UUID has 36 characters, and dropping its 4 dashes leaves 32 hex characters to store.
        if (deviceId == null) {
            deviceId = (String) SharePrefUtil.get(context, "device_id", "");
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SharePrefUtil.put(context, "device_id", deviceId);
            }
        }
        return deviceId;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void removeAll() {
        // Iterates a copy so the live list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared here so the list is empty even if the finished activities never call remove.
        activities.clear();
    }

    public static void removeAllExceptMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches on the simple class name, so a class called MainActivity in any package is
            // kept and every other class is finished.
            if (!"MainActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MyApplication.token = token == null ? "" : token;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        MyApplication.userName = userName;
    }

    public static String getMobilePhone() {
        return mobilePhone;
    }

    public static void setMobilePhone(String mobilePhone) {
        MyApplication.mobilePhone = mobilePhone;
    }

    public static String getMobileVisiblePhone() {
        return mobileVisiblePhone;
    }

    public static void setMobileVisiblePhone(String mobileVisiblePhone) {
        MyApplication.mobileVisiblePhone = mobileVisiblePhone;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Width and height stay 0 until some caller sets them.
     */
    public static void setScreenWidth(int screenWidth) {
        MyApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        MyApplication.screenHeight = screenHeight;
    }

    public static boolean isNetConnected() {
        return netConnected;
    }

    public static void setNetConnected(boolean netConnected) {
        MyApplication.netConnected = netConnected;
    }

    public static void setWifi(boolean wifi) {
        MyApplication.wifi = wifi;
    }

    public static void setMobile(boolean mobile) {
        MyApplication.mobile = mobile;
    }

    public static String getIsBankBind() {
        return isBankBind;
    }

    public static void setIsBankBind(String isBankBind) {
        MyApplication.isBankBind = isBankBind;
    }

    public static String getIsAuthInvest() {
        return isAuthInvest;
    }

    public static void setIsAuthInvest(String isAuthInvest) {
        MyApplication.isAuthInvest = isAuthInvest;
    }

    public static String getPaypasswordbindsta() {
        return paypasswordbindsta;
    }

    public static void setPaypasswordbindsta(String paypasswordbindsta) {
        MyApplication.paypasswordbindsta = paypasswordbindsta;
    }

    public static String getDirectrechargepage() {
        return directrechargepage;
    }

    public static void setDirectrechargepage(String directrechargepage) {
        MyApplication.directrechargepage = directrechargepage;
    }

    public static void setIs_cg(String is_cg) {
        MyApplication.is_cg = is_cg;
    }

    public static void setIs_cg_newuser(String is_cg_newuser) {
        MyApplication.is_cg_newuser = is_cg_newuser;
    }

    public static boolean isShowFund() {
        return showFund;
    }

    public static void setIsShowFund(boolean showFund) {
        MyApplication.showFund = showFund;
    }

    public static boolean isSetLockPattern() {
        return setLockPattern;
    }

    public static void setIsSetLockPattern(boolean setLockPattern) {
        MyApplication.setLockPattern = setLockPattern;
    }

    public static String getSkin() {
        return skin;
    }

    public static void setSkin(String skin) {
        MyApplication.skin = skin;
    }
}
