/*
 * Drives the discover tab: it fetches one "find" response and uses it to fill a notice ticker, a
 * hot-goods strip and an event list, then routes taps to detail, login, web or dialer screens.
 * initData builds both adapters during onViewCreated over the fields commodityLists and
 * eventLists. response later refills those same lists in place and notifies, so the adapters are
 * never replaced. The first request starts in onActivityCreated, after the adapters exist, and
 * pull-to-refresh repeats it; both the success and the error callback stop the refresh indicator.
 * noticeList is shared between response and the ticker click handler.
 */
package com.teldevan.qdd.ui.fragment.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.DiscoverCommodityAdapter;
import com.teldevan.qdd.adapter.EventAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.bean.EventBean;
import com.teldevan.qdd.object.bean.NoticeBean;
import com.teldevan.qdd.object.bean.ShopImgBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.DiscoverResponse;
import com.teldevan.qdd.object.response.dataresult.DiscoverData;
import com.teldevan.qdd.ui.activity.discover.shop.ShopActivity;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.more.BorrowActivity;
import com.teldevan.qdd.ui.activity.more.HelpCenterActivity;
import com.teldevan.qdd.ui.activity.more.NoticeDetailActivity;
import com.teldevan.qdd.ui.activity.more.financial.FinancialSyjsActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.textview.VerticalTextView;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;

/**
 * Besides the two listener interfaces, this fragment also receives view clicks from the delegate
 * and from the call dialog, all dispatched by view id in onClick.
 */
public class TabDiscoverFragment extends FragmentPresenter<DiscoverDelegate> implements OnRefreshListener, VerticalTextView.OnItemClickListener {


    /**商城商品列表集合*/
    private ArrayList<ShopImgBean> commodityLists = new ArrayList<>();
    /**活动列表集合*/
    private ArrayList<EventBean> eventLists = new ArrayList<>();
    /**公告列表*/
    private ArrayList<NoticeBean> noticeList;


    /**
     * Created on the first customer-service tap and reused after that.
     */
    private TwoBtnDialog dialog;

    /**商品列表适配器*/
    private DiscoverCommodityAdapter commodityAdapter;
    /**活动适配器*/
    private EventAdapter eventAdapter;


    @Override
    protected Class<DiscoverDelegate> getDelegateClass() {
        return DiscoverDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置Toolbar
        viewDelegate.setToolbar(viewDelegate.getActivity().getSupportActionBar(), false);

        // Clicks on delegate views, including the guide's OK button, arrive in onClick below.
        viewDelegate.setOnClickListener(this);

        viewDelegate.setRefreshListener(this);

        viewDelegate.setVertTextOnItemListener(this);

        // Must run here so both adapters exist before the request started in onActivityCreated can
        // deliver data to response.
        initData();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showDialog();
        request();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Auto-scroll is switched on when the tab becomes visible and off when it is hidden, so it
        // only runs while the tab is shown.
        if(!hidden){
            viewDelegate.setAutoScroll(true);
        }else{
            viewDelegate.setAutoScroll(false);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        commodityAdapter = new DiscoverCommodityAdapter(mContext, R.layout.item_shop_horizontal, commodityLists, mDrawbleRequest);

        commodityAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A goods tap needs a stored token; without one the login screen opens instead of
                // the detail page.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {

                    Bundle mBundle = new Bundle();
                    // The position indexes commodityLists directly; the detail screen receives the
                    // product's prosn and its needaddress flag.
                    mBundle.putString("prosn", commodityLists.get(position).getProsn());
                    mBundle.putInt("needaddress", commodityLists.get(position).getNeedaddress());
                    startActivty(GoodsDetailActivity.class, mBundle);
                } else {
                    startActivty(LoginAndRegActivity.class);
                }
            }
        });

        viewDelegate.setCommodityAdapter(commodityAdapter);


        // 初始化活动适配器
        eventAdapter = new EventAdapter(mContext, R.layout.item_activity, eventLists, mDrawbleRequest);

        eventAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // is_login "1" means a token is required first; target "1" opens the URL in an
                // external viewer and "0" in WebViewActivity; any other target value does nothing.
                EventBean bean = eventLists.get(position);

                if (bean.getIs_login().equals("1")) { // 判断是否需要登录

                    if (TextUtils.isEmpty(MyApplication.getToken())) { // 判断是否登录
                        Tools.showToast(MyApplication.getGlobalContext(), "请您先登录");
                        startActivty(LoginAndRegActivity.class);
                    } else {
                        if (bean.getTarget().equals("1")) { // 打开外链界面
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(bean.getTarget_url());

                            if (bean.getIs_login().equals("1")) { // 判断是否需要登录，需要登录，则加上token和sign等参数
                                long timestamp = System.currentTimeMillis();
                                // Example: a target_url of base with timestamp 1700000000000
                                // becomes
                                // base/client/android/token/T/timestamp/1700000000000/sign/S,
                                // where S is getHtmlSign of that same timestamp.
                                buffer.append("/client/android/token/").append(MyApplication.getToken())
                                        .append("/timestamp/").append(timestamp)
                                        .append("/sign/").append(getHtmlSign(timestamp));
                            } else { // 不需登录，则只传标识
                                buffer.append("/client/android");
                            }

                            // A plain ACTION_VIEW intent lets the system pick which app opens the
                            // link.
                            Uri uri = Uri.parse(buffer.toString());
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(uri);
                            startActivity(intent);

                        } else if (bean.getTarget().equals("0")) { // 打开内嵌WebView界面
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(bean.getTarget_url());

                            if (bean.getIs_login().equals("1")) { // 判断是否需要登录，需要登录，则加上token和sign等参数
                                long timestamp = System.currentTimeMillis();
                                buffer.append("/client/android/token/").append(MyApplication.getToken())
                                        .append("/timestamp/").append(timestamp)
                                        .append("/sign/").append(getHtmlSign(timestamp));
                            } else { // 不需登录，则只传标识
                                buffer.append("/client/android");
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("title", "钱多多");
                            bundle.putString("url", buffer.toString());
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(bundle);
                            // Opened for result with request code 101, with the title and the
                            // built URL passed as extras.
                            startActivityForResult(intent, 101);
                        }
                    }
                } else {
                    // In this branch is_login is not "1", so the inner checks below take their
                    // else path and only /client/android is appended to the URL.
                    if (bean.getTarget().equals("1")) { // 打开外链界面

                        StringBuffer buffer = new StringBuffer();

                        buffer.append(bean.getTarget_url());

                        if (bean.getIs_login().equals("1")) { // 判断是否需要登录，需要登录，则加上token和sign等参数
                            long timestamp = System.currentTimeMillis();
                            buffer.append("/client/android/token/").append(MyApplication.getToken())
                                    .append("/timestamp/").append(timestamp)
                                    .append("/sign/").append(getHtmlSign(timestamp));
                        } else { // 不需登录，则只传标识
                            buffer.append("/client/android");
                        }

                        Uri uri = Uri.parse(buffer.toString());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        startActivity(intent);

                    } else if (bean.getTarget().equals("0")) { // 打开内嵌WebView界面

                        StringBuffer buffer = new StringBuffer();

                        buffer.append(bean.getTarget_url());

                        if (bean.getIs_login().equals("1")) { // 判断是否需要登录，需要登录，则加上token和sign等参数
                            long timestamp = System.currentTimeMillis();
                            buffer.append("/client/android/token/").append(MyApplication.getToken())
                                    .append("/timestamp/").append(timestamp)
                                    .append("/sign/").append(getHtmlSign(timestamp));
                        } else { // 不需登录，则只传标识
                            buffer.append("/client/android");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("title","钱多多");
                        bundle.putString("url",buffer.toString());
                        Intent intent = new Intent(mContext,WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });

        viewDelegate.setEventAdapter(eventAdapter);

    }


    /**
     * 请求网络数据
     */
    private void request() {

        // Asks for the "find" endpoint with no parameters; the parsed DiscoverResponse comes back
        // through response.
        httpRequest(new DiverseRequest<>(mContext, this, "find", DiscoverResponse.class, null));

    }

    /**
     * 数据请求回调
     *
     * @param obj
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof DiscoverResponse) {

            // The refresh indicator is stopped before the result code is checked, so it also stops
            // on a server-side failure.
            viewDelegate.stopRefresh();

            // Attaches the delegate's head view as the event adapter's header, so it scrolls
            // together with the event list.
            eventAdapter.addHeaderView(viewDelegate.getHeadView());

            DiscoverResponse response = (DiscoverResponse) obj;
            // Code "0" means success; any other code only shows the server's message, and the
            // lists keep their old contents.
            if(response.getCode().equals("0")){
                DiscoverData data = response.getData();
                noticeList = data.getNew_public_notice();

                ArrayList<CharSequence> titleList = new ArrayList<>();
                if (noticeList != null) {
                    for (NoticeBean bean : noticeList) {
                        String title = bean.getTitle();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                        // Each title is colored text_black_li over its full length, 0 to
                        // title.length().
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_black_li)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleList.add(ssb);
                    }
                }
                // Called even when noticeList is null, in which case the ticker receives an empty
                // list.
                viewDelegate.setVerticalData(titleList);

                ArrayList<ShopImgBean> hostList = data.getHot_integral_goods();
                // A null or empty goods list leaves the previous items in place, so a refresh that
                // returns nothing still shows the last data.
                if (hostList != null && hostList.size() > 0) {
                    commodityLists.clear();
                    commodityLists.addAll(hostList);
                }

                // The notify runs whether or not the list changed.
                commodityAdapter.notifyDataSetChanged();

                ArrayList<EventBean> eventList = data.getActiving_list();
                // Same keep-old-data rule as the goods list.
                if (eventList != null && eventList.size() > 0) {
                    eventLists.clear();
                    eventLists.addAll(eventList);
                }

                eventAdapter.notifyDataSetChanged();
            }else {
                Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
            }

            // The guide is shown after every DiscoverResponse, including failure codes, until
            // guide_ok has stored true under tab_discover_guide.
            boolean tabDiscoverGuide = (boolean) SharePrefUtil.get(getActivity(),"tab_discover_guide",false);
            if(!tabDiscoverGuide){
                viewDelegate.showGuide();
            }

        }
    }

    /**
     * 请求失败
     *
     * @param error
     */
    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        viewDelegate.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service://客服

                if(dialog == null){
                    dialog = new TwoBtnDialog(mContext,this);
                }

                // The dialog is created with this fragment as listener; the tv_two_btn_confirm
                // case below closes it and opens the dialer.
                dialog.showDilog("提示","确定要拨打电话:400-000-0000");

                break;
            case R.id.tv_tools:
                startActivty(FinancialSyjsActivity.class);
                break;
            case R.id.tv_borrow: //借款
                startActivty(BorrowActivity.class);
                break;
            case R.id.tv_shop: //商城
                startActivty(ShopActivity.class);
                break;
            case R.id.tv_help: //帮助中心
                startActivty(HelpCenterActivity.class);
                break;
            case R.id.tv_two_btn_confirm:
                dialog.close();
                // ACTION_DIAL only pre-fills the dialer; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
            case R.id.guide_ok:

                // Persisting the flag stops response from calling showGuide again on later loads.
                SharePrefUtil.put(getActivity(),"tab_discover_guide",true);

                viewDelegate.hideGuidance();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the same request; the new data replaces the list contents in response.
        request();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores ticker taps before any notices have loaded; otherwise the position selects the
        // notice whose news_sn is passed on.
        if(noticeList != null && noticeList.size() > 0){
            Bundle mBundle = new Bundle();
            mBundle.putString("sn", noticeList.get(position).getNews_sn());
            startActivty(NoticeDetailActivity.class, mBundle);
        }
    }

    /**
     * 获取网址签名
     */

    private String getHtmlSign(long timestamp) {
        // The sign is the MD5 of "ANDROID", the current token, the timestamp and a fixed suffix
        // joined in that order; it must use the same timestamp that goes into the URL.
        return Md5Util.getMD5Str("ANDROID" + MyApplication.getToken() + timestamp + "SIGN_SALT_PLACEHOLDER");
    }
}
