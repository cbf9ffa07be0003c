/*
 * Fills the coupon dialog: the title counts every coupon passed in, while a vertical RecyclerView
 * shows only the first few through HomeCouponAdapter.
 */
package com.teldevan.qdd.ui.activity.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.HomeCouponAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.bean.PWelfareCouponBean;

import java.util.List;

public class CouponDialogDelegate extends AppDelegate {
    /**
     * At most this many cards are shown, so the dialog fits the screen; "立即查看" lists them all.
     */
    private static final int MAX_SHOWN = 3;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_coupon_dialog;
    }

    public void setCoupons(List<PWelfareCouponBean> coupons) {
        setTitle("您有" + coupons.size() + "张优惠券可以使用");
        RecyclerView recyclerView = get(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // subList is a view of the list, not a copy. With 5 coupons the title says 5 and min(3, 5)
        // = 3 cards show; with 2 coupons both show, and an empty list gives an empty adapter.
        recyclerView.setAdapter(new HomeCouponAdapter(mContext, R.layout.item_home_coupon,
                coupons.subList(0, Math.min(MAX_SHOWN, coupons.size()))));
    }
}
