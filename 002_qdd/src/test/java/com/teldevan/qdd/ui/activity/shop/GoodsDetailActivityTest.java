/*
 * Robolectric tests of the goods detail screen and the exchange flows it starts, run against a
 * stub backend with qdduser logged in and both phone numbers set. The needaddress extra passed by
 * open chooses the flow. With 0, a coupon is confirmed in a two-button dialog. With 1, the good is
 * delivered to an address, and with 2, a phone top-up asks for a number and then an SMS or voice
 * code. The helpers read dialog texts through their decor views and read points, stock and
 * exchange records straight from the backend, so the tests check both what the screens show and
 * what the backend holds afterwards.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.discover.shop.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        MyApplication.setMobilePhone("138****8000");
        MyApplication.setMobileVisiblePhone("13800138000");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static GoodsDetailActivity open(String prosn, int needaddress) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("prosn", prosn).putExtra("needaddress", needaddress);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Every detail screen shows a stock line once loaded, so waiting for it makes the later
        // reads see the loaded good.
        App.until(() -> App.texts(detail).toString().contains("商品库存"));
        return detail;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static List<String> texts(Dialog dialog) {
        return App.texts(dialog.getWindow().getDecorView());
    }

    /**
     * The newest exchange record of user "1" is the last in the list.
     */
    private JsonObject lastRecord() {
        List<JsonObject> mine = backend.all("convert_records", "user", "1");
        return mine.get(mine.size() - 1);
    }

    /**
     * Opens the number dialog from the exchange button, types the number and confirms it; the
     * result is checked by the caller.
     */
    private static void topUp(GoodsDetailActivity detail, String mobile) {
        detail.findViewById(R.id.tv_exchange).performClick();
        Dialog input = App.dialog(R.id.tv_input_confirm);
        ((EditText) input.findViewById(R.id.et_phone)).setText(mobile);
        click(input, R.id.tv_input_confirm);
    }

    private String points() {
        return backend.find("users", "username", "qdduser").get("integral").getAsString();
    }

    @Test
    public void showsTheGoodAndWhetherItCanBeExchanged() {
        // The earphone costs 1000 against qdduser's 1200 points, with 8 exchanges and stock 5, so
        // the exchange button is enabled.
        GoodsDetailActivity earphone = open("P20261203", 1);
        assertTrue(App.texts(earphone).containsAll(Arrays.asList("商品详情", "蓝牙耳机", "1000", "1200", "8",
                "人已兑换", "商品库存: 5", "立即兑换")));
        assertTrue(App.view(earphone, R.id.tv_exchange).isEnabled());

        assertFalse(App.view(open("P20261204", 1), R.id.tv_exchange).isEnabled());

        // A stock of 0 shows the sold-out-this-month text and disables the button.
        GoodsDetailActivity cup = open("P20261205", 1);
        assertTrue(App.texts(cup).containsAll(Arrays.asList("商品库存: 0", "本月已兑完")));
        assertFalse(App.view(cup, R.id.tv_exchange).isEnabled());
    }

    @Test
    public void exchangesACouponAndTheShopFollows() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // The shop shows qdduser's 1200 points once it has loaded, and its first hot item is the
        // coupon P20261201.
        App.until(() -> App.texts(shop).contains("1200"));
        ((RecyclerView) App.view(shop, R.id.recycler_hot)).findViewHolderForAdapterPosition(0).itemView.performClick();
        GoodsDetailActivity detail = App.next(shop, GoodsDetailActivity.class);
        App.until(() -> App.texts(detail).contains("商品库存: 20"));

        detail.findViewById(R.id.tv_exchange).performClick();
        Dialog confirm = App.dialog(R.id.tv_two_btn_confirm);
        assertTrue(texts(confirm).contains("确定兑换提现卷？"));
        // Confirming the two-button dialog exchanges the coupon and shows the one-button success
        // dialog.
        click(confirm, R.id.tv_two_btn_confirm);
        assertTrue(texts(App.dialog(R.id.tv_one_btn_confirm)).containsAll(Arrays.asList("兑换成功", "有效期七天不要忘记哦~")));
        // 1200 - 700 = 500 points for the coupon; exchanges rise to 37 and stock falls from 20 to
        // 19. The shop, which is still open, shows the new balance too.
        assertTrue(App.texts(detail).containsAll(Arrays.asList("700", "37", "商品库存: 19")));
        assertTrue(App.texts(shop).contains("700"));

        assertEquals("700", points());
        assertEquals("19", backend.find("goods", "prosn", "P20261201").get("stock_num").getAsString());
        JsonObject record = lastRecord();
        assertEquals("coupon", record.get("kind").getAsString());
        // A coupon record is valid for seven days from today.
        assertEquals(LocalDate.now().plusDays(7).toString(), record.get("valid_until").getAsString());
    }

    @Test
    public void refusesWhenThePointsRanOutMeanwhile() {
        GoodsDetailActivity detail = open("P20261201", 0);
        // The points drop to 300 after the screen loaded 1200, so the button stays enabled and
        // only the backend can refuse. Stock stays at 20, and user "1" keeps its 2 existing
        // records.
        backend.find("users", "username", "qdduser").addProperty("integral", "300");
        detail.findViewById(R.id.tv_exchange).performClick();
        click(App.dialog(R.id.tv_two_btn_confirm), R.id.tv_two_btn_confirm);
        App.until(() -> "您的积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20", backend.find("goods", "prosn", "P20261201").get("stock_num").getAsString());
        assertEquals(2, backend.all("convert_records", "user", "1").size());
    }

    @Test
    public void topsUpAPhoneWithAnSmsCode() {
        GoodsDetailActivity detail = open("P20261202", 2);
        // 2391234567 has 10 digits and does not start with 1, so it is refused before the code
        // dialog opens.
        topUp(detail, "2391234567");
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        topUp(detail, "13912345678");
        Dialog check = App.dialog(R.id.tv_check_confirm);
        App.until(() -> "验证码已发送至138****8000".equals(ShadowToast.getTextOfLatestToast()));
        // The code dialog names the account's masked phone in quotes; that phone receives the
        // code, not the number being topped up.
        assertTrue(texts(check).contains("\"138****8000\""));

        // Confirming with the code field empty is refused locally.
        click(check, R.id.tv_check_confirm);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.et_code)).setText("000000".equals(backend.smsCode("13800138000")) ? "111111" : "000000");
        // Whichever of 000000 or 111111 differs from the stored code is typed, so the backend
        // rejects it and the points stay at 1200.
        click(check, R.id.tv_check_confirm);
        App.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1200", points());

        // The same check dialog object is used again after the second top-up, so the screen reuses
        // one code dialog.
        topUp(detail, "13912345678");
        // Asking for a voice code starts its own countdown, which shows once the request succeeds.
        click(check, R.id.tv_voice);
        App.until(() -> check.findViewById(R.id.tv_voice_countdown).getVisibility() == View.VISIBLE);
        ((EditText) check.findViewById(R.id.et_code)).setText(backend.smsCode("13800138000"));
        click(check, R.id.tv_check_confirm);
        assertTrue(texts(App.dialog(R.id.tv_one_btn_confirm)).contains("我们将尽快为您充值～"));
        // 1200 - 400 = 800 points for the top-up. The record keeps the typed number, not the
        // account phone, and starts as recharging.
        assertEquals("400", points());
        JsonObject record = lastRecord();
        assertEquals("充值中", record.get("status").getAsString());
        assertEquals("13912345678", record.get("mobile").getAsString());
    }

    @Test
    public void tooManyCodesOfferTheVoiceCodeThenTheHotline() {
        // Three SMS codes already recorded today for user "1" make the next request offer a voice
        // code instead.
        for (int i = 0; i < 3; i++) {
            JsonObject sent = new JsonObject();
            sent.addProperty("user", "1");
            sent.addProperty("kind", "short");
            sent.addProperty("day", LocalDate.now().toString());
            sent.addProperty("at", 0);
            backend.list("convert_codes").add(sent);
        }
        GoodsDetailActivity detail = open("P20261202", 2);
        topUp(detail, "13912345678");
        Dialog info = App.dialog(R.id.tv_one_btn_confirm);
        assertTrue(texts(info).contains("短信验证码发送次数过多，请使用语音验证码"));
        click(info, R.id.tv_one_btn_confirm);
        // Dismissing the notice opens the code dialog with the voice option shown.
        assertEquals(View.VISIBLE, App.dialog(R.id.tv_check_confirm).findViewById(R.id.linear_voice).getVisibility());

        // Two more copies make five codes today, which reaches the daily limit.
        backend.list("convert_codes").add(backend.list("convert_codes").get(0).deepCopy());
        backend.list("convert_codes").add(backend.list("convert_codes").get(0).deepCopy());
        topUp(detail, "13912345678");
        Dialog hotline = App.dialog(R.id.tv_two_btn_confirm);
        assertTrue(texts(hotline).contains("今日获取验证码次数已达上限，请拨打客服电话400-000-0000"));
        // Confirming the limit dialog starts a dial intent for the hotline number it shows.
        click(hotline, R.id.tv_two_btn_confirm);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
