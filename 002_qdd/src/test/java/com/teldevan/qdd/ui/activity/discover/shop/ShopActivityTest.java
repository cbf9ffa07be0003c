package com.teldevan.qdd.ui.activity.discover.shop;

import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.shop.AllGoodsActivity;
import com.teldevan.qdd.ui.activity.shop.ExchangeActivity;
import com.teldevan.qdd.ui.activity.shop.GoodsDetailActivity;
import com.teldevan.qdd.ui.activity.shop.IntegralActivity;
import com.teldevan.qdd.ui.activity.shop.ShowListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShopActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend and freshly reset static state.
        backend = App.backend();
    }

    @After
    public void tearDown() {
        // Pending requests are cancelled before the backend goes, so none land in the next test.
        App.stop(backend);
    }

    @Test
    public void showsMyPointsHotGoodsAndTheGridAndLeadsOn() {
        // Logging in before MainActivity is built means the shop's requests already carry the
        // token.
        App.loginAs(backend, "qdduser");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) App.view(main, android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // Waiting for 积分商城 after clicking tab 2 makes sure the fragment tagged 发现 has a view to
        // search below.
        App.until(() -> App.texts(main).contains("积分商城"));
        main.getSupportFragmentManager().findFragmentByTag("发现").getView().findViewById(R.id.tv_shop).performClick();
        ShopActivity shop = App.next(main, ShopActivity.class);
        // 智能手环 appearing marks the goods list as loaded; the fuller check follows.
        App.until(() -> App.texts(shop).contains("智能手环"));
        assertTrue(App.texts(shop).containsAll(Arrays.asList("我的积分", "1200", "10元提现券", "30元话费充值",
                "蓝牙耳机", "智能手环", "3000", "保温杯", "600")));
        // When logged in, the login prompt must be absent.
        assertFalse(App.texts(shop).contains("登录查看我的积分"));

        RecyclerView grid = App.view(shop, R.id.swipe_target);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which the
        // tall h1000dp screen set on the class avoids.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("P20261204", App.next(shop, GoodsDetailActivity.class).getIntent().getStringExtra("prosn"));
        // Each click below is followed by App.next, which takes the started intent off the queue,
        // so each check sees only the screen its own click started.
        shop.findViewById(R.id.tv_ican).performClick();
        assertEquals("ican", App.next(shop, AllGoodsActivity.class).getIntent().getStringExtra("flag"));
        shop.findViewById(R.id.ll_all).performClick();
        assertEquals("all", App.next(shop, AllGoodsActivity.class).getIntent().getStringExtra("flag"));
        shop.findViewById(R.id.tv_exchange_record).performClick();
        App.next(shop, ExchangeActivity.class);
        shop.findViewById(R.id.tv_integral_record).performClick();
        App.next(shop, IntegralActivity.class);
        shop.findViewById(R.id.tv_gift_show).performClick();
        App.next(shop, ShowListActivity.class);
        // The rules item is clicked through the activity's shadow as a menu item, not as a view.
        shadowOf(shop).clickMenuItem(R.id.rule);
        WebViewActivity rule = App.next(shop, WebViewActivity.class);
        assertEquals("关于积分", rule.getIntent().getStringExtra("title"));
        assertEquals(backend.url() + "/h5/integral_desc", rule.getIntent().getStringExtra("url"));
    }

    @Test
    public void loggedOutShowsTheLoginButtonUntilTheUserLogsIn() {
        // The controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        ShopActivity shop = controller.get();
        // No token is set here, since App.backend cleared it, so the shop loads as a guest.
        App.until(() -> App.texts(shop).contains("智能手环"));
        assertTrue(App.texts(shop).contains("登录查看我的积分"));
        assertFalse(App.texts(shop).contains("我的积分"));
        // Logged out, tv_ican leads to LoginAndRegActivity, while tv_gift_show still leads
        // straight to ShowListActivity.
        shop.findViewById(R.id.tv_ican).performClick();
        App.next(shop, LoginAndRegActivity.class);
        shop.findViewById(R.id.tv_gift_show).performClick();
        App.next(shop, ShowListActivity.class);

        shop.findViewById(R.id.tv_login).performClick();
        App.next(shop, LoginAndRegActivity.class);
        // The log-in is done outside the shop, then a LoginResponse is posted on the default
        // EventBus and the activity is paused and resumed. The points total 1200 appearing shows
        // the shop reloaded with the new token.
        App.loginAs(backend, "qdduser");
        EventBus.getDefault().post(new LoginResponse());
        controller.pause().resume();
        App.until(() -> App.texts(shop).contains("1200"));
        assertFalse(App.texts(shop).contains("登录查看我的积分"));
    }

    @Test
    public void aStaleTokenIsDropped() {
        App.loginAs(backend, "qdduser");
        // A second log-in for the same user on the backend leaves the token saved by loginAs out
        // of date.
        backend.login("qdduser");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // The shop's request with the old token must end in the re-login toast, after which the
        // app's token is empty.
        App.until(() -> "登录状态已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyApplication.getToken());
    }
}
