/*
 * Lists points-exchange goods page by page, with a filter dialog for category and points range.
 * onCreate reads the "flag" extra into from, builds both adapters, hands them to the delegate and
 * sends the first request. request posts an "integral_convert" DiverseRequest built by
 * getRequestData. response appends each page, fills the category list once and turns load-more on
 * or off. Tapping a category sets cId and the range bar sets il/iu, but nothing is refetched until
 * the confirm menu item resets to page 1. The page counter p is shared by refresh, load-more and
 * the error rollback.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.AllGoodsAdapter;
import com.teldevan.qdd.adapter.FiltrateAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ShopClassifyBean;
import com.teldevan.qdd.object.bean.ShopImgBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AllGoodsResponse;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.refresh.OnLoadMoreListener;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;
import com.teldevan.qdd.ui.widget.seekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;

public class AllGoodsActivity extends ActivityPresenter<AllGoodsDelegate> implements OnRefreshListener,
        OnLoadMoreListener, RangeSeekBar.OnRangeChangeListener {

    private final String TAG = "AllGoodsActivity";
    /**
     * isShowDialog makes the progress dialog appear only on the first request and after a filter
     * confirm, not on refresh or load-more. optionMenuOn records whether the last page had items
     * and controls whether the menu is visible.
     */
    private boolean isShowDialog = true, optionMenuOn = true;
    private Menu aMenu;
    private ArrayList<ShopImgBean> datas = new ArrayList<>();
    private ArrayList<ShopClassifyBean> filtrates = new ArrayList<>();
    private AllGoodsAdapter goodsAdapter;
    private FiltrateAdapter filtrateAdapter;
    private String from = "all";//ican;我能兑换的/all:所有商品
    /**
     * Lets the "ican" empty view replace the generic one only once, on the first successful
     * response.
     */
    private boolean isFirstRequest = true;

    /**
     * p is the 1-based page and ps the page size. iu and il are the upper and lower range-bar
     * values, defaulting to 100 and 0.
     */
    private int p = 1, ps = 14, iu = 100, il = 0;
    /**
     * Sent as "cid" and stays empty until a category is tapped.
     */
    private String cId = "";

    @Override
    protected Class<AllGoodsDelegate> getDelegateClass() {
        return AllGoodsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this, this);
        viewDelegate.setOnClick(this, this);
        // Without extras, from stays "all"; with extras, the "flag" value chooses the list.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            this.from = getIntent().getExtras().getString("flag");
        }
        viewDelegate.judgeFrom(from);
        initData();
        // initData must run first, since it creates the adapters passed here.
        viewDelegate.setAdapter(goodsAdapter, filtrateAdapter);
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }

    private void initData() {
        /** 全部商品 */
        goodsAdapter = new AllGoodsAdapter(this, mDrawbleRequest, R.layout.item_shop, datas);
        goodsAdapter.openLoadAnimation(1);
        // Passes the tapped item's prosn and needaddress to the detail screen.
        goodsAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putString("prosn", datas.get(position).getProsn());
                mBundle.putInt("needaddress", datas.get(position).getNeedaddress());
                startActivty(GoodsDetailActivity.class, mBundle);
            }
        });
        /** 所有标签 */
        filtrateAdapter = new FiltrateAdapter(this, R.layout.item_shop_filtrate, filtrates);
        // Keeps a single selection by marking only the tapped category as pressed and storing its
        // id in cId. No request is sent here.
        filtrateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /** 判断是否是已选 */
                int j = filtrates.size();
                for (int i = 0; i < j; i++) {
                    ShopClassifyBean bean = filtrates.get(i);
                    /** 当点击的项和当前item相同时 */
                    if (i == position) {
                        bean.setPress(true);
                        cId = bean.getId();
                    } else {
                        bean.setPress(false);
                    }
                }
                filtrateAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 网络请求
     */
    private void request() {
        // Clearing the flag makes the dialog one-shot until a filter confirm sets it again.
        if (isShowDialog) {
            isShowDialog = false;
            showDialog();
        }
        httpRequest(new DiverseRequest<>(this, this, "integral_convert", AllGoodsResponse.class, getRequestData()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends any running refresh or load-more animation when the screen stops.
        viewDelegate.stopRefreshOrLoadMore();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Toggles the filter dialog, then invalidates the menu so onPrepareOptionsMenu can
            // reset the item title.
            case R.id.linearlayout:
                /** 重置和确定 */
                viewDelegate.showFragmentDialogView();
                invalidateOptionsMenu();
                break;
            case R.id.tv_Integral:
                Bundle bundle = new Bundle();
                bundle.putString("title", "关于积分");
                bundle.putString("url", Constant.INTEGRAL_DESC);
                startActivty(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.single_right:
                // If the dialog is visible, this press is the confirm. It restores the filter
                // title, clears the list and reloads page 1 with the chosen cId and range.
                // Otherwise it relabels the item as confirm. Either way the dialog is then
                // toggled.
                if (viewDelegate.diaglogView.isShown()) {
                    item.setTitle(getString(R.string.shop_filtrate));
                    isShowDialog = true;
                    p = 1;
                    datas.clear();
                    request();
                } else {
                    item.setTitle(getString(R.string.confirm));
                }
                viewDelegate.showFragmentDialogView();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        aMenu = menu;
        MenuItem item = menu.findItem(R.id.single_right);
        // Puts back the filter label whenever the dialog is not on screen, for example after it
        // was closed some other way.
        if (!viewDelegate.diaglogView.isShown()) {
            item.setTitle(getString(R.string.shop_filtrate));
        }
        checkOptionMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows and enables every item, or hides and disables every item, according to optionMenuOn.
     * It does nothing before the menu exists.
     */
    private void checkOptionMenu() {
        if (aMenu != null) {
            if (optionMenuOn) {
                for (int i = 0; i < aMenu.size(); i++) {
                    aMenu.getItem(i).setVisible(true);
                    aMenu.getItem(i).setEnabled(true);
                }
            } else {
                for (int i = 0; i < aMenu.size(); i++) {
                    aMenu.getItem(i).setVisible(false);
                    aMenu.getItem(i).setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is not cleared here; response clears it when a page-1 result succeeds, so old
        // items stay visible until then.
        p = 1;
        request();
    }

    /**
     * p is advanced before the request; responseError or a non-zero result code steps it back.
     */
    @Override
    public void onLoadMore() {
        p++;
        request();
    }

    @Override
    public void onRangeChange(int leftValue, int rightValue) {
        // Orders the two thumbs so that iu >= il. For example, left 80 and right 20 give iu 80 and
        // il 20; equal values take the else branch and both become that value.
        if (rightValue > leftValue) {
            iu = rightValue;
            il = leftValue;
        } else {
            iu = leftValue;
            il = rightValue;
        }
    }

    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Any from other than "all", such as "ican", asks only for goods the user can exchange.
        if (from.equals("all")) {
            map.put("integraltype", "getlist");
        } else {
            map.put("integraltype", "can_convert");
        }
        map.put("p", "" + p);
        map.put("ps", "" + ps);
        map.put("cid", cId);
        // Each step of the bar is 5000 points: iu 100 gives 500000, iu 5 gives 25000.
        map.put("iu", "" + (iu * 10000 / 2));
        // The lower bound uses the same scale, so il 20 sends 100000.
        map.put("il", "" + (il * 10000 / 2));
        return map;
    }

    @Override
    protected void noNetworkConnection() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof AllGoodsResponse) {
            if (viewDelegate != null) {
                viewDelegate.stopRefreshOrLoadMore();
                AllGoodsResponse response = (AllGoodsResponse) obj;
                // Code "0" means success. Page 1 clears the list first, so a refresh replaces the
                // list instead of appending to it. An empty page hides the menu and sets the
                // generic empty view.
                if (response.getCode().equals("0")) {
                    if (p == 1) {
                        datas.clear();
                    }
                    ArrayList<ShopImgBean> arrays = response.getData().getList();
                    if (null == arrays || arrays.size() == 0) {
                        optionMenuOn = false;
                        goodsAdapter.setEmptyView(viewDelegate.getEmptyView());
                    } else {
                        optionMenuOn = true;
                    }
                    // For "ican", the first successful response always swaps in the ican empty
                    // view and applies the menu state right away, whether or not items came back.
                    if (from.equals("ican") && isFirstRequest) {
                        goodsAdapter.setEmptyView(viewDelegate.getIcantEmptyView());
                        isFirstRequest = false;
                        checkOptionMenu();
                    }
                    if (null != arrays) {
                        datas.addAll(arrays);
                    }
                    // Categories are taken only from the first successful response, and the first
                    // one starts out pressed.
                    if (filtrates.size() == 0) {
                        filtrates.addAll(response.getData().getCategory());
                        filtrates.get(0).setPress(true);
                    }
                    goodsAdapter.notifyDataSetChanged();
                    filtrateAdapter.notifyDataSetChanged();
                    int totalPage = response.getData().getTotalpage();
                    // Load-more turns off once the last page is reached; for example, p 3 with
                    // totalpage 3 disables it.
                    if (p >= totalPage) {
                        viewDelegate.setLoadMoreEnabled(false);
                    } else {
                        viewDelegate.setLoadMoreEnabled(true);
                    }
                } else if (p != 1) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again.
                    p--;
                }
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // Stops the animations and, past page 1, steps p back like a failed response.
        viewDelegate.stopRefreshOrLoadMore();
        if (p != 1) {
            p--;
        }
    }

    @Override
    public void onBackPressed() {
        // Refreshes the menu before leaving, so a dialog closed by the back press does not leave
        // the confirm title showing.
        invalidateOptionsMenu();
        super.onBackPressed();
    }
}
