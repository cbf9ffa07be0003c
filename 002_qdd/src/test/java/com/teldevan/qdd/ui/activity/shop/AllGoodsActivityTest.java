/*
 * Robolectric tests of the goods list screen, opened with a flag extra that chooses all goods or
 * only those the logged-in user can exchange. The first test pads the stub catalogue, pages
 * through it, and filters it through the toolbar's right menu item. Each press of that item
 * toggles a filter panel of categories and a points range slider, and applies its choice when
 * closing. The second test checks the exchangeable list for qdduser and the empty state shown for
 * newbie.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.widget.seekbar.RangeSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllGoodsActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static AllGoodsActivity open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllGoodsActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(AllGoodsActivity.class, intent).setup().get();
    }

    private static RecyclerView.Adapter<?> goods(AllGoodsActivity activity) {
        // The goods are listed in the RecyclerView with id swipe_target, and the item count is
        // read from its adapter.
        return ((RecyclerView) App.view(activity, R.id.swipe_target)).getAdapter();
    }

    @Test
    public void pagesAllGoodsAndFiltersByCategoryAndPoints() {
        // Twelve copies of P20261204 get prosn P20261300 to P20261309, then P202613010 and
        // P202613011, so the catalogue grows to 17 goods.
        for (int i = 0; i < 12; i++) {
            JsonObject g = backend.find("goods", "prosn", "P20261204").deepCopy();
            g.addProperty("prosn", "P2026130" + i);
            backend.list("goods").add(g);
        }
        AllGoodsActivity all = open("all");
        // The first page holds 14 of the 17, and onLoadMore brings in the remaining 3.
        App.until(() -> goods(all).getItemCount() == 14);
        assertTrue(App.texts(all).containsAll(Arrays.asList("全部商品", "10元提现券", "30元话费充值")));
        all.onLoadMore();
        App.until(() -> goods(all).getItemCount() == 17);

        // The first press opens the filter panel, whose categories load before "实物" appears.
        shadowOf(all).clickMenuItem(R.id.single_right);
        App.until(() -> App.texts(all).contains("实物"));
        assertEquals(Arrays.asList("全部", "卡券", "话费", "实物"), App.texts(App.view(all, R.id.recyclerview)));
        ((RecyclerView) App.view(all, R.id.recyclerview)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third category is selected, and the second press applies it; only one good matches
        // it.
        shadowOf(all).clickMenuItem(R.id.single_right);
        App.until(() -> goods(all).getItemCount() == 1);
        assertTrue(App.texts(all).contains("30元话费充值"));

        // A third press reopens the panel, this time to set the points range.
        shadowOf(all).clickMenuItem(R.id.single_right);
        RangeSeekBar bar = App.view(all, R.id.seekbar);
        // The slider has no size until it is laid out, and the touch position below depends on its
        // width.
        App.until(() -> bar.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A press and release at a tenth of the width and half the height moves a thumb there,
        // narrowing the points range.
        float x = bar.getWidth() / 10f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Applying that range together with the chosen category leaves no good, so the
        // empty-result text is shown.
        shadowOf(all).clickMenuItem(R.id.single_right);
        App.until(() -> App.texts(all).contains("没有找到符合条件的商品"));
    }

    @Test
    public void iCanListsOnlyGoodsMyPointsAndTheStockAllow() {
        App.loginAs(backend, "qdduser");
        AllGoodsActivity ican = open("ican");
        // For qdduser only 3 goods pass both the points and the stock checks.
        App.until(() -> goods(ican).getItemCount() == 3);
        assertTrue(App.texts(ican).toString(), App.texts(ican).containsAll(Arrays.asList("我能兑换的", "10元提现券", "30元话费充值")));
        ((RecyclerView) App.view(ican, R.id.swipe_target)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first item opens the detail of P20261201, passed on as the prosn extra.
        assertEquals("P20261201", App.next(ican, GoodsDetailActivity.class).getIntent().getStringExtra("prosn"));

        App.loginAs(backend, "newbie");
        AllGoodsActivity none = open("ican");
        App.until(() -> App.texts(none).contains("如何获得积分"));
        // With nothing to exchange, the filter item is hidden and the screen explains how to earn
        // points instead.
        assertFalse(shadowOf(none).getOptionsMenu().findItem(R.id.single_right).isVisible());
        none.findViewById(R.id.tv_Integral).performClick();
        // The points link opens a web page titled "关于积分".
        assertEquals("关于积分", App.next(none, WebViewActivity.class).getIntent().getStringExtra("title"));
    }
}
