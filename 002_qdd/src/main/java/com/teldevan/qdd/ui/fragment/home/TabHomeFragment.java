/*
 * Runs the home tab of a lending app: it loads one "init" payload and spreads it over the
 * recommended loan and debt lists, banners, the novice loan, the floating popup, the red-packet
 * rain countdown, sign-in and message badges, the update prompt and app-wide protocol URLs held in
 * Constant. Requests go out through httpRequest, and their results come back to response(); if the
 * home payload fails typed parsing, they come back to responseParseError, which rebuilds the same
 * state by hand from raw JSON. Both paths clear and refill the same list objects the adapter was
 * built with, then notify it. Fragment visibility, tracked by currentPage and isRedRaing, decides
 * whether a red-packet dialog opens now or waits until the tab is shown again. EventBus events for
 * login, logout, recharge and investment trigger a reload, and the one-shot flags isHintedUpdate,
 * isHintedMarket and isShowDialog keep their prompts from repeating on later reloads.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.HomeAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.interf.IHomeItemRecommedListener;
import com.teldevan.qdd.object.NoviceInfoResponse;
import com.teldevan.qdd.object.bean.BannerBean;
import com.teldevan.qdd.object.bean.CgInfo;
import com.teldevan.qdd.object.bean.ForgetTradePsdEvent;
import com.teldevan.qdd.object.bean.HomeMarketBasicBean;
import com.teldevan.qdd.object.bean.InvestAddRateBean;
import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.bean.InvestDebtBean;
import com.teldevan.qdd.object.bean.LeftTopCol;
import com.teldevan.qdd.object.bean.LoginOutBean;
import com.teldevan.qdd.object.bean.NoviceBean;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;
import com.teldevan.qdd.object.bean.RechargeSucceedEvent;
import com.teldevan.qdd.object.bean.TenderType;
import com.teldevan.qdd.object.bean.WechatShareSucBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BankRechargeResponse;
import com.teldevan.qdd.object.response.HomeResponse;
import com.teldevan.qdd.object.response.InvestDetailAutoResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.MessageResponse;
import com.teldevan.qdd.object.response.NoviceInvestResponse;
import com.teldevan.qdd.object.response.PWelfareCouponResponse;
import com.teldevan.qdd.object.response.ShareWXSucResponse;
import com.teldevan.qdd.object.response.dataresult.HomeData;
import com.teldevan.qdd.object.response.dataresult.InvestData;
import com.teldevan.qdd.object.response.dataresult.InvestDetailAuthData;
import com.teldevan.qdd.object.response.dataresult.NoviceInvestData;
import com.teldevan.qdd.object.response.dataresult.SiteConfigInfo;
import com.teldevan.qdd.object.sqlmodel.UpdateModel;
import com.teldevan.qdd.service.DownloadService;
import com.teldevan.qdd.service.update.NewDownloadService;
import com.teldevan.qdd.ui.activity.home.ForumActivity;
import com.teldevan.qdd.ui.activity.home.ForumDetailActivity;
import com.teldevan.qdd.ui.activity.home.SafeActivity;
import com.teldevan.qdd.ui.activity.home.SignActivity;
import com.teldevan.qdd.ui.activity.invest.InvestAssembleDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDebtDetailActivity;
import com.teldevan.qdd.ui.activity.invest.InvestDetailActivity;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.login.RegActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.more.BorrowActivity;
import com.teldevan.qdd.ui.activity.other.CouponDialogActivity;
import com.teldevan.qdd.ui.activity.other.MarketBasicActivity;
import com.teldevan.qdd.ui.activity.other.RedPacketDialogActivity;
import com.teldevan.qdd.ui.activity.other.UpdateDialogActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.MessageCateActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalInviteFriendActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.widget.dialog.DredgeBankDialog;
import com.teldevan.qdd.ui.widget.dialog.NoviceSuccessDialog;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.viewpager.convenientbanner.listener.OnItemClickListener;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import solid.ren.skinlibrary.loader.SkinInflaterFactory;

/**
 * Serves as the delegate's pull-to-refresh listener, the banner's item-click listener and the list
 * item listener. All three roles read and write the same fields that the response handlers fill.
 */
public class TabHomeFragment extends FragmentPresenter<HomeDelegate> implements OnRefreshListener, OnItemClickListener,
        IHomeItemRecommedListener {
    public static final String TAG = "TabHomeFragment";
    //请求权限的回调
    private static final int REQUEST_STORAGE = 101;
    /**
     * Created once in initData with recommendList and debtList. Both response paths clear and
     * refill those same list objects in place and then call notifyDataSetChanged, so these fields
     * are never reassigned.
     */
    private HomeAdapter adapter;
    //普通标列表
    private ArrayList<InvestBean> recommendList = new ArrayList<InvestBean>();
    //债券转让列表
    private ArrayList<InvestDebtBean> debtList = new ArrayList<>();
    /**
     * Indexed directly by the position passed to onItemClick; it is cleared and refilled on each
     * successful home load before setConvenientBanner is called again.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    /**
     * Holds the banner last clicked; for two fixed hrefs it is posted on EventBus as the event
     * itself.
     */
    private BannerBean bannerbean;
    /**
     * Novice loan from the latest home data. The JSON fallback leaves the previous value in place
     * when the payload has no novice_loan key.
     */
    private NoviceBean noviceBean;
    /**
     * Built lazily the first time a novice info response succeeds and reused after that. Its
     * confirm button reaches onClick as tv_two_btn_confirm because this fragment is the listener.
     */
    private TwoBtnDialog twoBtnDialog;
    /**
     * Lazily built like twoBtnDialog; it is shown when the novice info request returns a non-"0"
     * code.
     */
    private OneBtnDialog oneBtnDialog;
    /**
     * Set only by a successful novice tender response. The tv_novice_confirm branch of onClick
     * reads it, and that button belongs to the dialog created from this data.
     */
    private NoviceInvestData noviceData;
    /**
     * Forum post id passed as "uId" to ForumDetailActivity when the novice instructions view is
     * clicked.
     */
    private String noviceBBSId;
    private NoviceSuccessDialog noviceDialog;
    /**
     * Makes hintUpdate prompt at most once per fragment instance, even though every home load
     * calls it. It is set as soon as a newer server version is seen, whether or not the dialog
     * could open.
     */
    private boolean isHintedUpdate = false;
    /**
     * Set only when a marketing popup is actually launched (tag "1"), so later loads stop
     * checking; a load whose tag is not "1" leaves it false.
     */
    private boolean isHintedMarket = false;
    /**
     * Consumes the bank-account dialog check on the first logged-in load that carries a non-empty
     * is_cg. After that, isShowDialog() is not called again by the load paths, even if that first
     * is_cg was not "0".
     */
    private boolean isShowDialog = true;
    /**
     * Whether the home tab is currently visible. onResume and onPause change it only while
     * MainActivity.current_tab is 0, and onHiddenChanged changes it on show and hide.
     */
    private boolean currentPage = true;
    /**
     * Set when the rain countdown ends while the tab is not visible. onResume and onHiddenChanged
     * then open the red-packet dialog. Only the BankRechargeResponse handler clears it, so until
     * then each return to the tab opens the dialog again.
     */
    private boolean isRedRaing = false;
    /**
     * Last is_cg value seen while logged in; isShowDialog() opens the bank dialog only when it
     * equals "0".
     */
    private String isCg;
    /**
     * The single UpdateModel kept in LitePal. It must be assigned before hintUpdate runs and
     * before the download service connects, since both read it.
     */
    private UpdateModel model;
    /**
     * Tells the coupon response which per-user preference key to mark: "switchFlagOne" marks
     * username + "one", and any other value marks username + "two".
     */
    private String couponSwitch;
    /**
     * Floating popup data, read by the float_layout click and by getRequestWXSucData. It has to be
     * set by a home load before either of those runs.
     */
    private HomeData.HomeFloatPopBean floatBean;
    private DownloadService.DownloadBinder mDownloadBinder;
    /**
     * Taken from the host MainActivity in onAttach and handed to the delegate in onViewCreated.
     */
    private SkinInflaterFactory mSkinInflaterFactory;
    /**
     * Red-packet rain tag and end seconds from the latest home data, passed unchanged as extras to
     * RedPacketDialogActivity.
     */
    private String actTag;
    private long actTime;
    /**
     * Created once on first need; its single button opens bank registration and closes the dialog.
     */
    private DredgeBankDialog dredgeBankDialog;

    @Override
    protected Class<HomeDelegate> getDelegateClass() {
        // HomeDelegate is the type of viewDelegate, which every UI call in this fragment goes
        // through.
        return HomeDelegate.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other host throws ClassCastException here, before the
        // skin factory is read.
        MainActivity mainActivity = (MainActivity) context;
        mSkinInflaterFactory = mainActivity.getSkinInflaterFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The factory is handed over before super.onViewCreated, so it is already set when the
        // base class runs its view setup.
        viewDelegate.setSkinflaterFactory(mSkinInflaterFactory);
        super.onViewCreated(view, savedInstanceState);
        // When the rain countdown reaches zero, the dialog opens at once if the tab is visible.
        // Otherwise isRedRaing defers it until onResume or onHiddenChanged shows the tab again.
        viewDelegate.setCountDownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if(currentPage){
                    startRedDialogActivity();
                } else {
                    isRedRaing = true;
                }
            }
        });
    }

    private void startRedDialogActivity(){
        // Hides the countdown before opening the dialog, so the view does not keep showing a
        // countdown that has already ended.
        viewDelegate.isShowRainCountDown(false, 0);
        Intent intent = new Intent(mContext, RedPacketDialogActivity.class);
        // actTag and actTime come from the last home load; if none has arrived yet they are null
        // and 0.
        intent.putExtra("actTag", actTag);
        intent.putExtra("actTime", actTime);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with unregister in onDestroy; the @Subscribe handlers below
        // receive events only between the two.
        EventBus.getDefault().register(this);
        viewDelegate.setRefreshLitener(this);
        viewDelegate.setListener(this);
        // initData must run before request(), because the response handlers call
        // adapter.notifyDataSetChanged and need the adapter to exist.
        initData();
        showDialog();
        request();
        // The auto-bid authorisation query is made only when a token exists; without one the
        // stored auth state is left as it is.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            requestHasAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility flag changes here only while the home tab is selected. When another tab
        // is active, onHiddenChanged tracks visibility instead.
        if(MainActivity.current_tab == 0){
            currentPage = true;
            if(isRedRaing){
                startRedDialogActivity();
            }
        }
        if (adapter != null) {
            // Starts the adapter's timer, which onPause and onDestroy cancel again, so the timer
            // runs only while the fragment is resumed.
            adapter.startRefreshTime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(MainActivity.current_tab == 0){
            currentPage = false;
        }
        if (adapter != null) {
            adapter.cancelRefreshTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus after super.onDestroy; this matches the register call in
        // onActivityCreated.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelRefreshTime();
        }
    }

    private void initData() {
        // Passes the same list objects that response() and parseErrorData later clear and refill,
        // together with this fragment as the item listener.
        adapter = new HomeAdapter(mContext, mDrawbleRequest, recommendList, this, debtList);
        viewDelegate.setAdater(adapter);
    }

    private void request() {
        // Requests the "init" endpoint. A typed HomeResponse goes to response(); a body that fails
        // to parse goes to responseParseError with tag "HomeResponse".
        httpRequest(new DiverseRequest<>(mContext, this, "init", HomeResponse.class, getRequestData()));
    }

    //只查询登陆用户
    private void requestHasAuth() {
        // The result arrives in response() as InvestDetailAutoResponse and sets MyApplication's
        // auth-invest flag to "0", "1" or "2".
        httpRequest(new DiverseRequest<>(mContext, this, "cg_member_autobidauthplus", InvestDetailAutoResponse.class, getRequestAuthData()));
    }

    private HashMap<String, Object> getRequestAuthData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only field sent; the endpoint name and this action together select the auto-bid
        // authorisation lookup.
        map.put("action", "autobidauthsearch");
        return map;
    }

    private void noviceRequest() {
        // Places the novice tender; success opens NoviceSuccessDialog, and failure shows the
        // server message.
        httpRequest(new DiverseRequest<>(mContext, this, "novice_loan", NoviceInvestResponse.class, getNoviceRequestData()));
    }

    private void noviceInfoRequest() {
        // Same endpoint as noviceRequest, but the "get_info" action returns the voucher amount
        // shown in the confirmation dialog.
        httpRequest(new DiverseRequest<>(mContext, this, "novice_loan", NoviceInfoResponse.class, getNoviceInfoData()));
    }

    private HashMap<String, Object> getNoviceInfoData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "get_info");
        return map;
    }

    private HashMap<String, Object> getNoviceRequestData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // "tender" makes the novice_loan endpoint submit the investment, not just query it.
        map.put("action", "tender");
        return map;
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Version strings are fixed literals. Screen width and height are sent as strings, since
        // each is joined with "" first.
        map.put("version", "4.2.5");
        map.put("device_os", android.os.Build.VERSION.RELEASE);
        map.put("device_width", MyApplication.getScreenWidth() + "");
        map.put("device_height", MyApplication.getScreenHeight() + "");
        map.put("api_version", "5.0.1");
        return map;
    }

    private HashMap<String, Object> getRequestWXSucData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("op_type", "add");
        // Dereferences floatBean, so a share-success event that arrives before any home load has
        // set the popup throws here.
        map.put("actcode", floatBean.getCode());
        map.put("type", "2");
        return map;
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        // Guarded because viewDelegate can be null; response() makes the same check before it
        // touches the view.
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Refreshing stops on every response type, so a pull-to-refresh ends even when the reply
        // belongs to an unrelated request.
        stopRefreshOrLoadMore();
        if (obj instanceof HomeResponse && viewDelegate != null) {
            HomeResponse response = (HomeResponse) obj;
            // "0" means success. Any other code only shows the message and leaves the lists and
            // the rest of the state as they were.
            if (response.getCode().equals("0")) {
                //判断是否需要显示引导图
                boolean tabHomeGuide = (Boolean) SharePrefUtil.get(mContext, "tab_new_home_guide", false);
                if (!tabHomeGuide) {
                    //是否需要显示新手指引
                    viewDelegate.showGuidance();
                }
                HomeData data = response.getData();
                // Maintenance mode opens the maintenance page and skips everything else in this
                // load, including the list refresh and the config update.
                if (!TextUtils.isEmpty(data.getStop_service_is_stop()) && data.getStop_service_is_stop().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "停机维护");
                    bundle.putString("maintain", "1");
                    bundle.putString("url", data.getStop_service_html_url());
                    startActivty(WebViewActivity.class, bundle);
                } else {
                    // All three lists are emptied first, so a reload replaces the contents and
                    // never appends duplicates.
                    bannerList.clear();
                    recommendList.clear();
                    debtList.clear();
                    //新手标的详细介绍帖子地址
                    noviceBBSId = data.getNovice_loan().getNovice_loan_desc_url();
                    //首页公告
                    viewDelegate.setBasicData(data.getQianduoduo_total_lend(), data.getQianduoduo_total_rate());
                    //推荐列表
                    ArrayList<InvestBean> lists = data.getLoan_list_recommend();
                    // A null or empty list leaves recommendList empty after the clear above.
                    if (lists != null && lists.size() != 0) {
                        for (int i = 0, j = lists.size(); i < j; i++) {
                            InvestBean itemInfo = lists.get(i);
                            //为每个元素添加一个索引
                            itemInfo.setId(i);
                            // Turns the relative countdown in seconds into an absolute end time in
                            // milliseconds. For example, a countdown of 90 loaded at time T gives
                            // T + 90000.
                            itemInfo.setEndTime(System.currentTimeMillis() + itemInfo.getCountdown() * 1000);
                        }
                        recommendList.addAll(lists);
                    }
                    //债券转让列表
                    debtList.addAll(data.getDebt_list_recommend());
                    // A single notify after both lists are refilled, so the adapter redraws once
                    // with the new loan and debt data.
                    adapter.notifyDataSetChanged();
                    // banner
                    bannerList.addAll(data.getBanners());
                    // The banner view gets the refreshed list, with this fragment as click
                    // listener, so onItemClick positions index into bannerList.
                    viewDelegate.setConvenientBanner(bannerList, this);
                    // 版本更新
                    model = DataSupport.findFirst(UpdateModel.class);
                    if (model != null) {
                        model.setVersion_currect(data.getVersion_currect());
                        model.setUpdate_force(data.getUpdate_force());
                        model.setUpdate_desc(data.getUpdate_desc());
                        model.setUrl(data.getLasted_version_url().getANDROID());
                        ContentValues values = new ContentValues();
                        values.put("update_force", data.getUpdate_force());
                        values.put("version_currect", data.getVersion_currect());
                        values.put("url", data.getLasted_version_url().getANDROID());
                        values.put("update_desc", data.getUpdate_desc());
                        DataSupport.update(UpdateModel.class, values, 1);
                    } else {
                        model = new UpdateModel();
                        model.setUpdate_force(data.getUpdate_force());
                        model.setVersion_currect(data.getVersion_currect());
                        model.setUrl(data.getLasted_version_url().getANDROID());
                        model.setUpdate_desc(data.getUpdate_desc());
                        model.save();
                    }
                    // Runs only after model holds this load's server version, because hintUpdate
                    // reads version_currect from it.
                    hintUpdate();
                    //新手标
                    noviceBean = data.getNovice_loan();
                    viewDelegate.setNoviceData(noviceBean);
                    MyApplication.setDirectrechargepage(data.getDirectrechargepage());
                    //是否开户
                    if(!TextUtils.isEmpty(MyApplication.getToken()) && !TextUtils.isEmpty(data.getIs_cg())){
                        isCg = data.getIs_cg();
                        MyApplication.setPaypasswordbindsta(data.getPaypasswordbindsta());
                        SharePrefUtil.put(mContext, "is_cg", data.getIs_cg());
                        SharePrefUtil.put(mContext, "is_cg_newuser", data.getIs_cg_newuser());
                        SharePrefUtil.put(mContext, "paypasswordbindsta", data.getPaypasswordbindsta());
                        //通知开户信息已更新
                        EventBus.getDefault().post(new CgInfo());
                        // Clearing the flag before the call makes this the only time the load
                        // paths check the bank dialog in this fragment's life.
                        if(isShowDialog){
                            isShowDialog = false;
                            isShowDialog();
                        }
                    }
                    // 悬浮图
                    floatBean = data.getApp_floated_popup();
                    viewDelegate.setFloatLayout(floatBean, mDrawbleRequest);
                    //是否有天降开始红包雨
                    HomeData.HomeRedRainBean redRainBean = data.getAct_redpaper_rain();
                    actTag = redRainBean.getAct_tag();
                    actTime = redRainBean.getAct_raing_end_second();
                    if(!TextUtils.isEmpty(redRainBean.getAct_status()) && redRainBean.getAct_status().equals("start")){
                        //1在下雨
                        if(redRainBean.getAct_raing().equals("1")){
                            if(currentPage){
                                startRedDialogActivity();
                            }
                        } else {
                            //不在下雨，显示距离下次开始的时间
                            if(redRainBean.getAct_next_rain_second() > 0){
                                viewDelegate.isShowRainCountDown(true, redRainBean.getAct_next_rain_second());
                            } else {
                                viewDelegate.isShowRainCountDown(false, 0);
                            }
                        }
                    } else {
                        viewDelegate.isShowRainCountDown(false, 0);
                    }
                    //是否签到
                    if(!TextUtils.isEmpty(MyApplication.getToken())){
                        // The sign-in badge shows for a logged-in user whose is_registration is
                        // not 1; logged-out users never see it.
                        viewDelegate.setSignNotice(data.getIs_registration()!=1);
                    } else {
                        viewDelegate.setSignNotice(false);
                    }
                    //是否有信息
                    viewDelegate.setMessagePoint(data.getHave_unread_push_sitemsg().equals("yes"));
                    //基础营销活动弹层
                    if(!isHintedMarket){
                        isHaveMarketBasicAc(data.getAct_comm_pop_layout());
                    }
                    // 获取网站配置信息
                    SiteConfigInfo urlObj = data.getSite_config();
                    // 注册协议
                    Constant.REG_PROTOCOL = urlObj.getH5_url_manage().getReg_protocol();
                    // 积分规则
                    Constant.INTEGRAL_DESC = urlObj.getH5_url_manage().getIntegral_desc();
                    // 关于安全
                    Constant.SAFE_ABOUT_SAFETY = urlObj.getH5_url_manage().getAbout_safety();
                    // 关于钱多多
                    Constant.SAFE_ABOUT_US = urlObj.getH5_url_manage().getAbout_companybg();
                    // 产品合作伙伴
                    Constant.SAFE_ABOUT_PARTNER = urlObj.getH5_url_manage().getAbout_partner();
                    // 投资理财免责声明
                    Constant.SAFE_ABOUT_DISCLAIMER = urlObj.getH5_url_manage().getAbout_disclaimer();
                    // 我的福利
                    Constant.MY_WELFARE = urlObj.getH5_url_manage().getMy_welfare_userule();
                    //提现说明
                    Constant.CACHOUT_DESC = urlObj.getH5_url_manage().getCashout_desc();
                    //授权协议
                    Constant.AUTHORIZATION_PROTOCOL = urlObj.getH5_url_manage().getProtocol_shouquan();
                    Constant.PROTOCOL_TENDERPRO = urlObj.getH5_url_manage().getProtocol_tenderpro();
                    //出借风险提示协议
                    Constant.PROTOCOL_RISK_INFORMED = urlObj.getH5_url_manage().getProtocol_risk_informed();
                    Constant.PROTOCOL_INFORMED_ZZ = urlObj.getH5_url_manage().getProtocol_zz_tenderpro();
                    //转让协议
                    Constant.PROTOCOL_INFORMED_ZT = urlObj.getH5_url_manage().getProtocol_zt_tenderpro();

                    //多多贝
                    //开户授权协议
                    Constant.PROTOCOL_OPEN_ACCOUNT = urlObj.getH5_url_manage().getProtocol_regshouquan();
                    Constant.PROTOCOL_AUTOBIDAUTH = urlObj.getH5_url_manage().getProtocol_autobidauth();
                    //借款协议
                    Constant.PROTOCOL_DDB_TENDERPRO = urlObj.getH5_url_manage().getProtocol_zz_tenderpro_duoduobei();
                    //风险提示
                    Constant.PROTOCOL_DDB_RISK_INFORMED = urlObj.getH5_url_manage().getProtocol_risk_informed_duoduobei();
                    //债权转让及受让协议
                    Constant.PROTOCOL_DDB_CREDITOR_RIGHTS = urlObj.getH5_url_manage().getProtocol_Creditor_rights_duoduobei();

                    //评测结果
                    SharePrefUtil.put(mContext,"evaluate_score",data.getDdb_tender_allow_risk_score());
                    //用户手势密码设置提示语
                    if (!TextUtils.isEmpty(data.getGesture_password_set_friendly_reminder())) {
                        SharePrefUtil.put(mContext, "greetings", data.getGesture_password_set_friendly_reminder());
                    }
                }
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof InvestDetailAutoResponse && viewDelegate != null) {
            // Maps the auto-bid status onto MyApplication: "unautobidauth" gives "0", any other
            // status gives "1", and any failure code gives "2".
            InvestDetailAutoResponse response = (InvestDetailAutoResponse) obj;
            if (response.getCode().equals("0")) {
                InvestDetailAuthData info = response.getData();
                if (info.getStatus().equals("unautobidauth")) {
                    MyApplication.setIsAuthInvest("0");
                } else {
                    MyApplication.setIsAuthInvest("1");
                }
                // 通知刷新界面
                EventBus.getDefault().post(new RechargeSucceedEvent());
            } else if (response.getCode().equals("NOT_LOGIN")) {
                //用户未登录，清空登录信息
                MyApplication.setToken("");
                // NOT_LOGIN clears the session in memory and in preferences, so later token checks
                // treat the user as logged out.
                MyApplication.setUserName("");
                SharePrefUtil.remove(mContext, "token");
                SharePrefUtil.remove(mContext, "username");
                MyApplication.setIsAuthInvest("2");
            } else {
                MyApplication.setIsAuthInvest("2");
            }
        } else if (obj instanceof ShareWXSucResponse) {
            ShareWXSucResponse response = (ShareWXSucResponse) obj;
            if (response.getCode().equals("0")) {
                LogUtil.d("share to wechat suc");
            }
        } else if (obj instanceof NoviceInvestResponse) {
            NoviceInvestResponse response = (NoviceInvestResponse) obj;
            if (response.getCode().equals("0")) {
                noviceData = response.getData();
                // This fragment is the dialog's click listener; its close and confirm buttons
                // reach onClick as img_close and tv_novice_confirm.
                noviceDialog = new NoviceSuccessDialog(mContext, noviceData.getRate_money(), noviceData.getIs_open_cg(), this);
                noviceDialog.show();
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof NoviceInfoResponse) {
            NoviceInfoResponse response = (NoviceInfoResponse) obj;
            if (response.getCode().equals("0")) {
                if (twoBtnDialog == null) {
                    twoBtnDialog = new TwoBtnDialog(mContext, this);
                }
                // Confirming reaches onClick as tv_two_btn_confirm, which sends the actual tender
                // request.
                twoBtnDialog.showDilog("提示", "本次将使用" + response.getData().getMoney() + "元体验券，\n确定投资？");
            } else {
                if (oneBtnDialog == null) {
                    oneBtnDialog = new OneBtnDialog(mContext);
                }
                // Any non-"0" code is treated as having no usable voucher, whatever the server
                // message says.
                oneBtnDialog.showDilog("提示", "您暂时没有可用的体验券");
                oneBtnDialog.setBtnStr("知道了");
            }
        } else if (obj instanceof PWelfareCouponResponse) {
            PWelfareCouponResponse response = (PWelfareCouponResponse) obj;
            if (response.getCode().equals("0")) {
                ArrayList<PWelfareCouponBean> couponeList = response.getData().getList();
                // An empty coupon list shows nothing and leaves the preference unmarked, so a
                // later load may ask again.
                if (couponeList.size() > 0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("obj", response);
                    startActivty(CouponDialogActivity.class, mBundle);
                    // Marking the flag "1" stops parseErrorData from requesting this popup again
                    // for the same user name.
                    if (couponSwitch.equals("switchFlagOne")) {
                        SharePrefUtil.put(mContext, MyApplication.getUserName() + "one", "1");
                    } else {
                        SharePrefUtil.put(mContext, MyApplication.getUserName() + "two", "1");
                    }
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // Network errors still end the pull-to-refresh animation; no other state changes.
        stopRefreshOrLoadMore();
    }

    @Override
    public void responseParseError(String json, String tag) {
        super.responseParseError(json, tag);
        stopRefreshOrLoadMore();
        // Gives the home payload a second chance: when typed parsing fails, the raw JSON is read
        // field by field.
        parseErrorData(json, tag);
    }

    /**
     * Repeats the response() handling with org.json for the "init" payload; other tags are
     * ignored. getString, getInt, getJSONArray and getJSONObject throw when a key is missing, and
     * the catch below then stops processing. Steps already done stay applied: if
     * loan_list_recommend is missing, the lists stay cleared and the adapter is not notified.
     */
    private void parseErrorData(String json, String tag) {
        boolean equals = tag.equals("HomeResponse");
        try {
            if (equals) {
                //判断是否需要显示引导图
                boolean tabHomeGuide = (Boolean) SharePrefUtil.get(mContext, "tab_new_home_guide", false);
                if (!tabHomeGuide) {
                    //是否需要显示新手指引
                    viewDelegate.showGuidance();
                }
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                // optString returns "" for a missing key, never null, so only an explicit "1"
                // enters maintenance mode.
                String isStop = data.optString("stop_service_is_stop");
                if (isStop != null && isStop.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "停机维护");
                    bundle.putString("maintain", "1");
                    bundle.putString("url", data.optString("stop_service_html_url"));
                    startActivty(WebViewActivity.class, bundle);
                } else {
                    // Optional here: only a present key updates the direct recharge page.
                    if(data.has("directrechargepage")){
                        MyApplication.setDirectrechargepage(data.getString("directrechargepage"));
                    }
                    bannerList.clear();
                    recommendList.clear();
                    debtList.clear();
                    //推荐投资
                    JSONArray loanDatas = data.getJSONArray("loan_list_recommend");
                    List<InvestBean> jsonList = new ArrayList<>();

                    for (int i = 0, j = loanDatas.length(); i < j; i++) {
                        JSONObject loan = loanDatas.getJSONObject(i);
                        InvestBean investBean = new InvestBean();
                        investBean.setLoansn(loan.getString("loansn"));
                        investBean.setType(loan.getString("type"));
                        investBean.setLoanstatus(loan.getString("loanstatus"));
                        investBean.setLoanstatus_desc(loan.getString("loanstatus_desc"));
                        investBean.setMay_tending(loan.getString("may_tending"));
                        investBean.setYearrate(loan.getString("yearrate"));
                        investBean.setLoanmoney_format(loan.getString("loanmoney_format"));
                        investBean.setTitle(loan.getString("title"));
                        investBean.setTending_speed_ratio(loan.getInt("tending_speed_ratio"));
                        investBean.setLoan_raise_residue_format_days(loan.getString("loan_raise_residue_format_days"));
                        investBean.setLoanmonth(loan.getString("loanmonth"));
                        investBean.setLoan_attribute(loan.getString("loan_attribute"));
                        investBean.setLoanday(loan.getString("loanday"));
                        investBean.setIsloanday(loan.getString("isloanday"));
                        investBean.setIs_rand(loan.getString("is_rand"));
                        investBean.setLockdays(loan.getInt("lockdays"));
                        //多多计标识 0 否 ,1 是
                        if(loan.has("is_duoduoji")){
                            investBean.setIs_duoduoji(loan.getString("is_duoduoji"));
                        }
                        // Without this key the countdown keeps the bean's default, and the end
                        // time below is based on that.
                        if(loan.has("begin_remaining_time")){
                            investBean.setCountdown(loan.optLong("begin_remaining_time"));
                        }
                        //标的类型
                        JSONObject typeObject = loan.optJSONObject("loan_tender_type_col");
                        if(typeObject != null){
                            TenderType bean = new TenderType();
                            bean.setType(typeObject.optString("type"));
                            bean.setImg(typeObject.optString("img"));
                            bean.setDesc(typeObject.optString("desc"));
                            investBean.setLoan_tender_type_col(bean);
                        }
                        //标签
                        JSONArray labelArray = loan.optJSONArray("sub_labels");
                        if(labelArray != null){
                            ArrayList<InvestBean.TenderLabels> labelList = new ArrayList<>();
                            for (int m = 0, n = labelArray.length(); m < n; m++) {
                                JSONObject labelObj = labelArray.getJSONObject(m);
                                // TenderLabels is an inner class, so each label is created through
                                // the owning investBean.
                                InvestBean.TenderLabels bean = Objects.requireNonNull(investBean).new TenderLabels();
                                bean.setSkin(labelObj.optString("skin"));
                                bean.setDesc(labelObj.optString("desc"));
                                labelList.add(bean);
                            }
                            investBean.setSub_labels(labelList);
                        }
                        //左上角标签
                        JSONObject leftTopObject = loan.optJSONObject("lefttop_activity_col");
                        if(leftTopObject != null){
                            LeftTopCol bean = new LeftTopCol();
                            bean.setDesc(leftTopObject.optString("desc"));
                            bean.setColor(leftTopObject.optString("color"));
                            bean.setImg_two(leftTopObject.optString("img_two"));
                            investBean.setLefttop_activity_col(bean);
                        }
                        //是否加息
                        String isBackMoney = loan.optString("tender_interest_back_money");
                        investBean.setTender_interest_back_money(isBackMoney);
                        // The add-rate object is read only when the flag is exactly "1", and its
                        // yearrate is then required.
                        if(!TextUtils.isEmpty(isBackMoney) && isBackMoney.equals("1")){
                            JSONObject tenderObject = loan.optJSONObject("tender_interest_back_money_info");
                            InvestAddRateBean bean = new InvestAddRateBean();
                            bean.setYearrate(tenderObject.getString("yearrate"));
                            investBean.setTender_interest_back_money_info(bean);
                        }
                        // Same index and end-time rule as in response(): the position becomes the
                        // id, and countdown seconds × 1000 are added to the current time.
                        investBean.setId(i);
                        investBean.setEndTime(System.currentTimeMillis() + investBean.getCountdown() * 1000);
                        jsonList.add(investBean);
                    }
                    recommendList.addAll(jsonList);

                    //推荐债券
                    if (data.has("debt_list_recommend")) {
                        JSONArray debtDatas = data.getJSONArray("debt_list_recommend");
                        List<InvestDebtBean> jsonDebtList = new ArrayList<>();
                        for (int i = 0, j = debtDatas.length(); i < j; i++) {
                            JSONObject debtJson = debtDatas.getJSONObject(i);
                            InvestDebtBean investDebtBean = new InvestDebtBean();
                            investDebtBean.setDebtsn(debtJson.getString("debtsn"));
                            investDebtBean.setLoansn(debtJson.getString("loansn"));
                            investDebtBean.setRatio(debtJson.getInt("ratio"));
                            investDebtBean.setTitle(debtJson.getString("title"));
                            investDebtBean.setYearrate(debtJson.getString("yearrate"));
                            investDebtBean.setLockdays(debtJson.getString("lockdays"));
                            investDebtBean.setDebtoutmoney(debtJson.getString("debtoutmoney"));
                            investDebtBean.setLoan_raise_residue_format_days(debtJson.getString("loan_raise_residue_format_days"));
                            investDebtBean.setTender_interest_back_money(debtJson.getString("tender_interest_back_money"));
                            if (debtJson.has("activity_yearrate")) {
                                investDebtBean.setActivity_yearrate(debtJson.getString("activity_yearrate"));
                            }
                            jsonDebtList.add(investDebtBean);
                        }
                        debtList.addAll(jsonDebtList);
                    }
                    // Notified once after both lists are rebuilt, as in response().
                    adapter.notifyDataSetChanged();

                    //首页公告
                    viewDelegate.setBasicData(data.getString("qianduoduo_total_lend"), data.getString("qianduoduo_total_rate"));

                    // banner
                    JSONArray bannerArray = data.getJSONArray("banners");
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject bannerJson = bannerArray.getJSONObject(i);
                        BannerBean bean = new BannerBean();
                        bean.setHref(bannerJson.getString("href"));
                        bean.setImage(bannerJson.getString("image"));
                        bean.setTarget(bannerJson.getString("target"));
                        bean.setLogin(bannerJson.getString("login"));
                        bean.setCode(bannerJson.getString("code"));
                        bannerList.add(bean);
                    }
                    viewDelegate.setConvenientBanner(bannerList, this);

                    // 版本更新
                    model = DataSupport.findFirst(UpdateModel.class);
                    if (model != null) {
                        model.setUpdate_desc(data.getString("update_desc"));
                        model.setUpdate_force(data.getString("update_force"));
                        model.setVersion_currect(data.getString("version_currect"));
                        JSONObject urlJson = data.getJSONObject("lasted_version_url");
                        model.setUrl(urlJson.getString("ANDROID"));
                        ContentValues values = new ContentValues();
                        values.put("update_force", data.getString("update_force"));
                        values.put("version_currect", data.getString("version_currect"));
                        values.put("url", urlJson.getString("ANDROID"));
                        values.put("update_desc", data.getString("update_desc"));
                        DataSupport.update(UpdateModel.class, values, 1);
                    } else {
                        model = new UpdateModel();
                        model.setUpdate_force(data.getString("update_force"));
                        model.setVersion_currect(data.getString("version_currect"));
                        JSONObject urlJson = data.getJSONObject("lasted_version_url");
                        model.setUrl(urlJson.getString("ANDROID"));
                        model.setUpdate_desc(data.getString("update_desc"));
                        model.save();
                    }
                    hintUpdate();
                    //是否开户
                    if(!TextUtils.isEmpty(MyApplication.getToken()) && !TextUtils.isEmpty(data.optString("is_cg"))){
                        isCg = data.getString("is_cg");
                        MyApplication.setPaypasswordbindsta(data.getString("paypasswordbindsta"));
                        SharePrefUtil.put(mContext, "is_cg", data.getString("is_cg"));
                        SharePrefUtil.put(mContext, "is_cg_newuser", data.getString("is_cg_newuser"));
                        SharePrefUtil.put(mContext, "paypasswordbindsta", data.getString("paypasswordbindsta"));
                        //通知开户信息已更新
                        EventBus.getDefault().post(new CgInfo());
                        if(isShowDialog){
                            isShowDialog = false;
                            isShowDialog();
                        }
                    }
                    //是否签到
                    if (!TextUtils.isEmpty(MyApplication.getToken())) {
                        // getInt requires is_registration to be numeric, or at least convertible
                        // by org.json.
                        viewDelegate.setSignNotice(data.getInt("is_registration") != 1);
                    } else {
                        viewDelegate.setSignNotice(false);
                    }
                    //是否有信息
                    if(data.has("have_unread_push_sitemsg")){
                        viewDelegate.setMessagePoint(data.getString("have_unread_push_sitemsg").equals("yes"));
                    }
                    //用户手势密码设置提示语
                    if (data.has("gesture_password_set_friendly_reminder")) {
                        SharePrefUtil.put(mContext, "greetings", data.optString("gesture_password_set_friendly_reminder"));
                    }
                    // 悬浮图
                    JSONObject floatJsonObject = data.getJSONObject("app_floated_popup");
                    // HomeFloatPopBean is an inner class of HomeData, so a throwaway HomeData
                    // instance is created to own it.
                    HomeData.HomeFloatPopBean floatBean = Objects.requireNonNull(new HomeData()).new HomeFloatPopBean();
                    floatBean.setSwitchflg(floatJsonObject.getString("switchflg"));
                    floatBean.setLogined(floatJsonObject.getString("logined"));
                    floatBean.setCode(floatJsonObject.getString("code"));
                    floatBean.setActivity_url(floatJsonObject.getString("activity_url"));
                    floatBean.setActivity_logo(floatJsonObject.getString("activity_logo"));
                    floatBean.setTitle(floatJsonObject.getString("title"));
                    // The field is assigned so that float_layout clicks and share reporting use
                    // this load's popup.
                    this.floatBean = floatBean;
                    viewDelegate.setFloatLayout(floatBean, mDrawbleRequest);
                    //是否有天降开始红包雨
                    JSONObject redRainObj = data.getJSONObject("act_redpaper_rain");
                    actTag = redRainObj.optString("act_tag");
                    actTime = redRainObj.optLong("act_raing_end_second");
                    String actStatus = redRainObj.optString("act_status");
                    String actRaining = redRainObj.optString("act_raing");
                    if(!TextUtils.isEmpty(actStatus) && actStatus.equals("start")){
                        //1在下雨
                        if(actRaining.equals("1")){
                            if(currentPage){
                                startRedDialogActivity();
                            }
                        } else {
                            //不在下雨，显示距离下次开始的时间
                            long nextTime = redRainObj.optLong("act_next_rain_second");
                            if(nextTime > 0){
                                viewDelegate.isShowRainCountDown(true, nextTime);
                            } else {
                                viewDelegate.isShowRainCountDown(false, 0);
                            }
                        }
                    } else {
                        viewDelegate.isShowRainCountDown(false, 0);
                    }
                    //新手标
                    if (data.has("novice_loan")) {
                        JSONObject noviceObj = data.getJSONObject("novice_loan");
                        NoviceBean noviceBean = new NoviceBean();
                        noviceBean.setId(noviceObj.getString("id"));
                        noviceBean.setLoansn(noviceObj.getString("loansn"));
                        noviceBean.setDays(noviceObj.getString("days"));
                        noviceBean.setYear_rate(noviceObj.getString("year_rate"));
                        noviceBean.setRepayment_desc(noviceObj.getString("repayment_desc"));
                        noviceBean.setLoan_money(noviceObj.getString("loan_money"));
                        noviceBBSId = noviceObj.getString("novice_loan_desc_url");
                        this.noviceBean = noviceBean;
                        viewDelegate.setNoviceData(noviceBean);
                    } else {
                        viewDelegate.setNoviceData(null);
                    }
                    //弹层优惠券
                    if(actRaining.equals("0")){
                        JSONObject couponObj = data.getJSONObject("coupons_popup");
                        // Each popup type needs its server switch set to "1", a logged-in user and
                        // an unset per-user flag. The default "0" means never shown for this user
                        // name.
                        if (couponObj.optString("optional_date_switchflag").equals("1") && !TextUtils.isEmpty(MyApplication.getToken())) {
                            String switchFlagOne = (String) SharePrefUtil.get(mContext, MyApplication.getUserName() + "one", "0");
                            if (switchFlagOne.equals("0")) {
                                couponSwitch = "switchFlagOne";
                                requestCoupons();
                            }
                        }
                        if (couponObj.optString("required_date_switchflag").equals("1") && !TextUtils.isEmpty(MyApplication.getToken())) {
                            String switchFlagTwo = (String) SharePrefUtil.get(mContext, MyApplication.getUserName() + "two", "0");
                            if (switchFlagTwo.equals("0")) {
                                couponSwitch = "switchFlagTwo";
                                requestCoupons();
                            }
                        }
                    }
                    //基础营销活动弹层
                    JSONObject marketBasicObj = data.optJSONObject("act_comm_pop_layout");
                    // Missing or non-object popup data is skipped; otherwise a bean is built, and
                    // isHaveMarketBasicAc decides from its tag.
                    if(marketBasicObj != null){
                        if(!isHintedMarket){
                            HomeMarketBasicBean bean = new HomeMarketBasicBean();
                            bean.setAct_comm_tag(marketBasicObj.optString("act_comm_tag"));
                            bean.setAct_comm_pop_image_url(marketBasicObj.optString("act_comm_pop_image_url"));
                            bean.setAct_comm_pop_jump_url(marketBasicObj.optString("act_comm_pop_jump_url"));
                            bean.setAct_comm_pop_token(marketBasicObj.optString("act_comm_pop_token"));
                            bean.setAct_comm_pop_title(marketBasicObj.optString("act_comm_pop_title"));
                            isHaveMarketBasicAc(bean);
                        }
                    }
                    // 获取网站配置信息
                    JSONObject urlObj = data.getJSONObject("site_config");
                    // 获取H5静态页面url
                    JSONObject ht_url_obj = urlObj.getJSONObject("h5_url_manage");
                    // 注册协议
                    Constant.REG_PROTOCOL = ht_url_obj.getString("reg_protocol");
                    // 积分规则
                    Constant.INTEGRAL_DESC = ht_url_obj.getString("integral_desc");
                    // 关于安全
                    Constant.SAFE_ABOUT_SAFETY = ht_url_obj.getString("about_safety");
                    // 关于钱多多
                    Constant.SAFE_ABOUT_US = ht_url_obj.getString("about_us");
                    // 产品合作伙伴
                    Constant.SAFE_ABOUT_PARTNER = ht_url_obj.getString("about_partner");
                    // 投资理财免责声明
                    Constant.SAFE_ABOUT_DISCLAIMER = ht_url_obj.getString("about_disclaimer");
                    //我的福利
                    Constant.MY_WELFARE = ht_url_obj.getString("my_welfare_userule");
                    //提现说明
                    Constant.CACHOUT_DESC = ht_url_obj.getString("cashout_desc");
                    //授权协议
                    Constant.AUTHORIZATION_PROTOCOL = ht_url_obj.getString("protocol_shouquan");
                    //出借风险提示协议
                    Constant.PROTOCOL_RISK_INFORMED = ht_url_obj.getString("protocol_risk_informed");
                    Constant.PROTOCOL_INFORMED_ZZ = ht_url_obj.getString("protocol_zz_tenderpro");
                    //转让协议
                    Constant.PROTOCOL_INFORMED_ZT = ht_url_obj.getString("protocol_zt_tenderpro");
                    //多多贝
                    //开户授权协议
                    Constant.PROTOCOL_OPEN_ACCOUNT = ht_url_obj.getString("protocol_regshouquan");
                    Constant.PROTOCOL_AUTOBIDAUTH = ht_url_obj.getString("protocol_autobidauth");
                    //借款协议
                    Constant.PROTOCOL_DDB_TENDERPRO = ht_url_obj.getString("protocol_zz_tenderpro_duoduobei");
                    //风险提示
                    Constant.PROTOCOL_DDB_RISK_INFORMED = ht_url_obj.getString("protocol_risk_informed_duoduobei");
                    //债权转让及受让协议
                    Constant.PROTOCOL_DDB_CREDITOR_RIGHTS = ht_url_obj.getString("protocol_Creditor_rights_duoduobei");
                    //评测结果
                    SharePrefUtil.put(mContext,"evaluate_score",data.getString("ddb_tender_allow_risk_score"));
                }
            }
        } catch (Exception e) {
            // Any exception is only printed. The user sees no message, and the state reflects
            // whatever steps had finished before it.
            e.printStackTrace();
        }
    }

    private void isHaveMarketBasicAc(HomeMarketBasicBean basicAcBean){
        // A null bean or a tag other than "1" does nothing and leaves isHintedMarket false, so the
        // next load checks again.
        if(basicAcBean != null){
            if(basicAcBean.getAct_comm_tag().equals("1")){
                isHintedMarket = true;
                Bundle marketBundle = new Bundle();
                marketBundle.putSerializable("obj", basicAcBean);
                startActivty(MarketBasicActivity.class, marketBundle);
            }
        }
    }

    /**
     * Fetches the user's coupons, with "p" and "n" fixed to "1" and "100". The result reaches
     * response() as PWelfareCouponResponse.
     */
    private void requestCoupons() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "search");
        params.put("type", "coupons");
        params.put("p", "1");
        params.put("n", "100");
        httpRequest(new DiverseRequest<>(mContext, this, "cg_member_weal", PWelfareCouponResponse.class, params));
    }

    //需要更新
    private void hintUpdate() {
        //版本更新
        double doubleCurrent = Double.parseDouble(Tools.getAppInfo(mContext).replace(".", ""));
        // Versions are compared as numbers after removing the dots. For example, app "4.2.5"
        // becomes 425 and server "4.3.0" becomes 430, so 430 > 425 triggers the prompt.
        double doubleService = Double.parseDouble(model.getVersion_currect().replace(".", ""));
        if (!isHintedUpdate && doubleService > doubleCurrent) {
            isHintedUpdate = true;
            // If the update dialog is already open or the new download service is running, only a
            // toast is shown. The flag stays set either way, so this instance does not prompt
            // again.
            if (!UpdateDialogActivity.isShowing && !NewDownloadService.isRunning) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("update", model);
                startActivty(UpdateDialogActivity.class, mBundle);
            } else {
                Tools.showToast(MyApplication.getGlobalContext(), "App正在更新");
            }
        }
    }

    /**
     * The download itself starts in mConnection.onServiceConnected, using model's URL, once the
     * bind completes.
     */
    private void startLoadApk() {
        Intent intent = new Intent(mContext, DownloadService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        Tools.showToast(MyApplication.getGlobalContext(), "已为您在后台下载，请耐心等待");
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the delegate's views and from the novice dialogs, which all use this
        // fragment as listener.
        switch (v.getId()) {
            case R.id.img_close:
                noviceDialog.dismiss();
                break;
            case R.id.tv_two_btn_confirm:
                // Closes the confirmation dialog, then places the tender; its result opens
                // NoviceSuccessDialog.
                twoBtnDialog.close();
                showDialog();
                noviceRequest();
                break;
            case R.id.tv_novice_confirm:
                noviceDialog.dismiss();
                // Bank registration opens only when the tender result says no account is open
                // ("0").
                if (noviceData.getIs_open_cg().equals("0")) {
                    startActivty(BankRegisterActivity.class);
                }
                break;
            case R.id.guide_ok:
                // Storing true ends the guide check in both load paths.
                SharePrefUtil.put(getActivity(), "tab_new_home_guide", true);
                viewDelegate.hideGuidance();
                break;
            case R.id.relative_message:
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(MessageCateActivity.class);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.rl_sign:
                // Request code 102: a result of 1000 hides the sign-in badge in onActivityResult.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    Intent intent = new Intent(mContext, SignActivity.class);
                    startActivityForResult(intent, 102);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.float_layout:
                //是否需要登录，1是需要登录
                String needLogin = floatBean.getLogined();
                String title = floatBean.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "钱多多";//描述为空就给一个默认值
                }
                if (needLogin.equals("1") && TextUtils.isEmpty(MyApplication.getToken())) {
                    Tools.showToast(MyApplication.getGlobalContext(), "请您先登录");
                    startActivty(LoginAndRegActivity.class);
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(floatBean.getActivity_url());
                    long timestamp = System.currentTimeMillis();
                    buffer.append("/client/android").append("/token/").append(MyApplication.getToken()).append("/timestamp/").append(timestamp).append("/sign/").append(getHtmlSign(timestamp));
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", buffer.toString());
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    // Request code 101: a 1001 result means the session is invalid, and
                    // onActivityResult sends the user to login.
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.linear_forum:
                // Records an analytics event through MobclickAgent before navigating.
                MobclickAgent.onEvent(mContext, "home_forum");
                startActivty(ForumActivity.class);
                break;
            case R.id.linear_invite:
                MobclickAgent.onEvent(mContext, "home_invite");
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    startActivty(PersonalInviteFriendActivity.class);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
                break;
            case R.id.linear_safe:
                MobclickAgent.onEvent(mContext, "home_guarantee");
                startActivty(SafeActivity.class);
                break;
            case R.id.novice_view_instructions:
                Bundle bbsBunlde = new Bundle();
                // Uses the post id from the last home load; it is null if no load has set it yet.
                bbsBunlde.putString("uId", noviceBBSId);
                startActivty(ForumDetailActivity.class, bbsBunlde);
                break;
            case R.id.tv_novice_invest:
                // Logged-out users go to the login screen with page 1. Logged-in users trigger the
                // voucher lookup, whose result decides which dialog appears.
                if (TextUtils.isEmpty(MyApplication.getToken())) {
                    Bundle regBundle = new Bundle();
                    regBundle.putInt("page", 1);
                    startActivty(LoginAndRegActivity.class, regBundle);
                } else {
                    showDialog();
                    noviceInfoRequest();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Starts the download only when the first requested permission was granted; an
                // empty result counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLoadApk();
                } else {
                    Tools.showToast(MyApplication.getGlobalContext(), "下载应用失败，请授予程序读写文件权限");
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab marks it visible and opens any red-packet dialog that was deferred while
        // it was hidden.
        if(!hidden){
            currentPage = true;
            if(isRedRaing){
                startRedDialogActivity();
            }
        } else {
            currentPage = false;
        }
    }

    @Override
    public void onRefresh() {
        // Reissues the home request; every response or error path ends the refresh through
        // stopRefreshOrLoadMore.
        request();
    }

    @Override
    public void onItemClick(int position) {
        MobclickAgent.onEvent(mContext, "home_banner");
        // Checks run in order: login required and no token, then forum links, then fixed scheme
        // hrefs, then open by target.
        bannerbean = bannerList.get(position);
        String needLogin = bannerbean.getLogin();
        String href = bannerbean.getHref();
        String target = bannerbean.getTarget();
        if (needLogin.equals("1") && TextUtils.isEmpty(MyApplication.getToken())) {
            Tools.showToast(MyApplication.getGlobalContext(), "请您先登录");
            startActivty(LoginAndRegActivity.class);
        } else if (href.contains("bbs")) {
            // The forum id is the second piece after splitting on "-". For example, "x/bbs-42"
            // gives ["x/bbs", "42"] and uId "42".
            String[] array = href.split("-");
            Bundle bbsBunlde = new Bundle();
            bbsBunlde.putString("uId", array[1]);
            startActivty(ForumDetailActivity.class, bbsBunlde);
        } else {
            switch (href) {
                case "qian://member/reg":
                    startActivty(RegActivity.class);
                    break;
                case "noredirect":
                    break;
                case "qian://borrow/index":
                    startActivty(BorrowActivity.class);
                    break;
                case "qian://member/integral_convert":
                    // These two hrefs are not handled here; the clicked banner is posted on
                    // EventBus for whichever subscriber handles it.
                    EventBus.getDefault().post(bannerbean);
                    break;
                case "qian://loan/index":
                    EventBus.getDefault().post(bannerbean);
                    break;
                default:
                    // Target "1" opens the URL outside the app through a VIEW intent. Target "0"
                    // opens it in the in-app WebView. Any other target does nothing.
                    if (target.equals("1")) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(href);
                        if (!TextUtils.isEmpty(needLogin) && needLogin.equals("1")) {
                            long timestamp = System.currentTimeMillis();
                            // The signed suffix is added only for banners that need login; the
                            // external-open branch otherwise uses href unchanged.
                            buffer.append("/client/android").append("/token/").append(MyApplication.getToken()).append("/timestamp/").append(timestamp).append("/sign/").append(getHtmlSign(timestamp));
                        }
                        Uri uri = Uri.parse(buffer.toString());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        startActivity(intent);
                    } else if (target.equals("0")) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(href);
                        if (!TextUtils.isEmpty(needLogin) && needLogin.equals("1")) {
                            long timestamp = System.currentTimeMillis();
                            buffer.append("/client/android").append("/token/").append(MyApplication.getToken()).append("/timestamp/").append(timestamp).append("/sign/").append(getHtmlSign(timestamp));
                        } else {
                            // In-app pages always get "/client/android", with or without the
                            // token, timestamp and sign parts.
                            buffer.append("/client/android");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "钱多多");
                        bundle.putString("url", buffer.toString());
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        // Uses request code 101, the same as the float popup, so a 1001 result
                        // here also forces a new login.
                        startActivityForResult(intent, 101);
                    }
                    break;
            }
        }
    }

    private String getHtmlSign(long timestamp) {
        // The sign is the MD5 of "ANDROID", the current token, the timestamp and a fixed suffix.
        // The same timestamp is appended to the URL beside it, so each click gets a new sign.
        return Md5Util.getMD5Str("ANDROID" + MyApplication.getToken() + timestamp + "<SIGN_SALT>");
    }

    /**
     * Once bound, the binder is cast to DownloadService.DownloadBinder and told to fetch the URL
     * stored in model. model must have been set by a home load before binding.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadBinder = (DownloadService.DownloadBinder) service;
            mDownloadBinder.startDownload(model.getUrl());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the binder when the service connection is lost, so no stale binder is kept.
            mDownloadBinder = null;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is used by both WebView launches; 1001 from them means the login has expired.
        if (requestCode == 101 && resultCode == 1001) {
            Tools.showToast(MyApplication.getGlobalContext(), "登录失效，请重新登录");
            startActivty(LoginAndRegActivity.class);
        }
        // 102 is the sign-in screen; 1000 means the user signed in, so the badge is hidden without
        // a reload.
        if(requestCode == 102 && resultCode == 1000){
            viewDelegate.setSignNotice(false);
        }
    }

    private void isShowDialog() {
        // Needs a token and is_cg exactly "0"; a null or empty isCg shows nothing.
        if(!TextUtils.isEmpty(MyApplication.getToken()) && !TextUtils.isEmpty(isCg) && isCg.equals("0")){
            if (dredgeBankDialog == null) {
                dredgeBankDialog = new DredgeBankDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivty(BankRegisterActivity.class);
                        dredgeBankDialog.close();
                    }
                });
            }
            dredgeBankDialog.showDialog();
        }
    }


    //普通投资列表
    @Override
    public void onHomeItemRecommedListener(InvestBean bean) {
        MobclickAgent.onEvent(mContext, "home_item_invest");
        // Items with is_duoduoji "1" open the assemble detail and return early. Otherwise type "7"
        // needs login, and the standard detail opens.
        String isDuoJi = bean.getIs_duoduoji();
        if(!TextUtils.isEmpty(isDuoJi)){
            if(isDuoJi.equals("1")){
                Bundle bundle = new Bundle();
                bundle.putString("sn", bean.getLoansn());
                bundle.putString("title", bean.getTitle());
                bundle.putString("loanstatus_desc", bean.getLoanstatus_desc());
                bundle.putString("may_tending", bean.getMay_tending());
                bundle.putString("is_add_rate", bean.getTender_interest_back_money());
                if(bean.getTender_interest_back_money_info() != null && bean.getTender_interest_back_money_info().getYearrate() != null){
                    bundle.putString("add_rate", bean.getTender_interest_back_money_info().getYearrate());
                }
                startActivty(InvestAssembleDetailActivity.class, bundle);
                return;
            }
        }
        // Assumes every non-assemble item has a type column; items built without one throw here.
        if(bean.getLoan_tender_type_col().getType().equals("7")){
            if(TextUtils.isEmpty(MyApplication.getToken())){
                startActivty(LoginAndRegActivity.class);
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("sn", bean.getLoansn());
        bundle.putString("loanstatus_desc", bean.getLoanstatus_desc());
        bundle.putString("may_tending", bean.getMay_tending());
        bundle.putString("is_add_rate", bean.getTender_interest_back_money());
        bundle.putSerializable("tender_type", bean.getLoan_tender_type_col());
        // Random items ("1") take their title from the top-left label, and all others from the
        // type column.
        if(bean.getIs_rand().equals("1")){
            bundle.putString("title", bean.getLefttop_activity_col().getDesc());
        } else {
            bundle.putString("title", bean.getLoan_tender_type_col().getDesc());
        }
        // add_rate is set only when the info object and its yearrate both exist, so the detail
        // screen can tell if it was supplied.
        if(bean.getTender_interest_back_money_info() != null && bean.getTender_interest_back_money_info().getYearrate() != null){
            bundle.putString("add_rate", bean.getTender_interest_back_money_info().getYearrate());
        }
        startActivty(InvestDetailActivity.class, bundle);
    }

    //债券转让列表
    @Override
    public void onDebtItemListener(InvestDebtBean bean) {
        MobclickAgent.onEvent(mContext, "home_item_invest");
        Bundle bundle = new Bundle();
        bundle.putString("debtsn", bean.getDebtsn());
        // Only the debt serial is passed; the detail screen loads the rest itself.
        startActivty(InvestDebtDetailActivity.class, bundle);
    }

    @Subscribe
    public void onEventMainThread(BankRechargeResponse bean) {
        // A recharge event clears any deferred red-packet dialog and reloads the home data.
        isRedRaing = false;
        request();
    }

    //忘记交易密码
    @Subscribe
    public void onEventMainThread(ForgetTradePsdEvent bean) {
        Bundle mBundle = new Bundle();
        // The "psdinfo" flag tells BankActivity which flow to open for a forgotten trade password.
        mBundle.putString("flag", "psdinfo");
        startActivty(BankActivity.class, mBundle);
    }

    @Subscribe
    public void onEventMainThread(InvestData data) {
        // An investment event reloads the page so the lists and amounts reflect it.
        request();
    }

    @Subscribe
    public void onEventMainThread(WechatShareSucBean data) {
        // Reports a share success using the current floatBean's code as actcode; the reply is only
        // logged.
        httpRequest(new DiverseRequest<>(mContext, this, "wx_operation", ShareWXSucResponse.class, getRequestWXSucData()));
    }

    @Subscribe
    public void onEventMainThread(LoginResponse bean) {
        // After login, the auto-bid authorisation is refreshed and the home data is reloaded, so
        // the logged-in parts appear.
        requestHasAuth();
        request();
    }

    @Subscribe
    public void onEventMainThread(LoginOutBean bean){
        // Logout reloads without a token, which hides the sign-in badge and skips the bank account
        // logic.
        request();
    }

    @Subscribe
    public void onEventMainThread(MessageResponse response) {
        // Reading messages clears the unread dot at once; the next home load may set it again.
        viewDelegate.setMessagePoint(false);
    }
}
