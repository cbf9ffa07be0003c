/*
 * Binds one goods record, passed as positional strings, into the detail screen's widgets and
 * decides whether the exchange button can be pressed. initWidget looks up the views first.
 * setBasicData then stores the goods integral, the user's integral and the stock count in fields,
 * and ends by calling jadgeState, which compares them. setExchangeBasicUI reuses the same layout
 * for an exchange that has already been made. After it, judgeButtonState sets the button from the
 * exchange status and the issingle flag.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;

public class GoodsDetailDelegate extends AppDelegate {

    private ImageView mImgIcon;
    private TextView mTvName;
    private TextView mTvIntegral;
    private TextView mTvStockNum;
    private TextView mTvNumPeople;
    private TextView mTvMyIntegral;
    private TextView mTvExchange;
    private TextView mTvChange;
    private TextView mTvText;
    private TextView mTvStatus;
    /**
     * Stays 0 until setBasicData parses a non-empty array[5]. jadgeState treats 0 as sold out.
     */
    private int stockNum;
    private String goodsIntegral;
    private String myIntegral;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.shop_goods_detail));
        mImgIcon = get(R.id.img_icon);
        mTvName = get(R.id.tv_name);
        mTvIntegral = get(R.id.tv_integral);
        mTvStockNum = get(R.id.tv_stock_num);
        mTvNumPeople = get(R.id.tv_num_people);
        mTvMyIntegral = get(R.id.tv_my_integral);
        mTvExchange = get(R.id.tv_exchange);
        mTvChange = get(R.id.tv_change);
        mTvText = get(R.id.tv_text);
        mTvStatus = get(R.id.tv_status);
    }

    /**
     * array[0] is the image address handed to GlideProvider, [1] name, [2] goods integral, [3]
     * number of people, [4] the user's integral and [5] stock. At least six elements are needed.
     * Empty entries leave the widget's existing text in place.
     */
    public void setBasicData(DrawableRequestBuilder<String> mDrawbleRequest, String... array) {
        // Without a request builder only the image is skipped; the text fields are still bound.
        if (mDrawbleRequest != null) {
            GlideProvider.loadImg(mDrawbleRequest, mImgIcon, array[0], R.drawable.img_place, R.drawable.img_error);
        }

        // These are stored before the emptiness checks, so an empty value reaches jadgeState,
        // which then skips the comparison.
        goodsIntegral = array[2];
        myIntegral = array[4];

        if (!TextUtils.isEmpty(array[1])) {
            mTvName.setText(array[1]);
        }
        if (!TextUtils.isEmpty(goodsIntegral)) {
            mTvIntegral.setText(goodsIntegral);
        }
        if (!TextUtils.isEmpty(array[3])) {
            mTvNumPeople.setText(array[3]);
        }
        if (!TextUtils.isEmpty(myIntegral)) {
            mTvMyIntegral.setText(myIntegral);
        }
        if (!TextUtils.isEmpty(array[5])) {
            mTvStockNum.setText("商品库存: " + array[5]);
            // array[5] must be plain integer text, for example "12" gives 12. Other text makes
            // Integer.parseInt throw NumberFormatException.
            stockNum = Integer.parseInt(array[5]);
        }

        // Must run last, because it reads the three fields set above.
        jadgeState();
    }

    /**
     * The array positions differ from setBasicData: [0] image, [1] name, [2] integral, [3] the
     * user's integral, [4] status text. The builder and the values are used without checks, so all
     * five entries and the builder must be present.
     */
    public void setExchangeBasicUI(DrawableRequestBuilder<String> mDrawbleRequest, String... array) {
        setTitle("商品兑换详情");
        mTvChange.setText("兑换时间");
        mTvStockNum.setVisibility(View.GONE);
        mTvNumPeople.setVisibility(View.GONE);
        mTvText.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvExchange.setText("立即晒单");
        GlideProvider.loadImg(mDrawbleRequest, mImgIcon, array[0], R.drawable.img_place, R.drawable.img_error);
        mTvName.setText(array[1]);
        mTvIntegral.setText(array[2]);
        mTvMyIntegral.setText(array[3]);
        mTvStatus.setText(array[4]);
    }

    /**
     * status must be non-null because equals is called on it. With the success status, issingle
     * "1" disables the button and shows issingle_result as its label, and any other issingle
     * enables it. Any other status disables it.
     */
    public void judgeButtonState(String status, String issingle, String issingle_result) {
        if (status.equals("兑换成功")) {
            if (issingle.equals("1")) {
                mTvExchange.setEnabled(false);
                mTvExchange.setBackgroundResource(R.drawable.shape_btn_light_blue);
                mTvExchange.setText(issingle_result);
            } else {
                mTvExchange.setEnabled(true);
                mTvExchange.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            }
        } else {
            mTvExchange.setEnabled(false);
            mTvExchange.setBackgroundResource(R.drawable.shape_btn_light_blue);
        }
    }

    /**
     * Example: stock 3, goods "500", mine "320" gives 320 < 500, so the button is disabled with
     * the light background. Mine "500" enables it, because an equal balance is enough. Stock 0 or
     * below shows the sold-out label. Both integrals must be integer text for parseInt.
     */
    private void jadgeState() {
        if (stockNum > 0) {
            // If either integral is missing, the button keeps whatever state the layout gave it.
            if (TextUtils.isEmpty(goodsIntegral) || TextUtils.isEmpty(myIntegral)) {
                return;
            }
            int intGoodsIntegral = Integer.parseInt(goodsIntegral);
            int intMyIntegral = Integer.parseInt(myIntegral);
            if (intMyIntegral < intGoodsIntegral) {
                mTvExchange.setEnabled(false);
                mTvExchange.setBackgroundResource(R.drawable.shape_btn_light_blue);
            } else {
                mTvExchange.setEnabled(true);
                mTvExchange.setBackgroundResource(R.drawable.shape_btn_deep_blue);
            }
        } else {
            mTvExchange.setText("本月已兑完");
            mTvExchange.setEnabled(false);
            mTvExchange.setBackgroundResource(R.drawable.shape_btn_light_blue);
        }
    }

}
