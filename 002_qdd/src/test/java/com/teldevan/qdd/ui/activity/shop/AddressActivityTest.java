/*
 * Robolectric tests of the delivery address form used when a physical good is exchanged for
 * points, run against a stub backend with qdduser logged in and both the masked and full phone
 * numbers set. One test runs the whole path: from the goods detail screen through area picking and
 * form entry, SMS verification and the success dialog. It then checks the address saved on the
 * device with LitePal, the points, stock and exchange record in the backend, and the refreshed
 * detail screen. The other test walks the form's checks in order and ends on a stock refusal that
 * sends no code. pickArea and type wrap the picker and focus handling that both tests use.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.sqlmodel.AddressModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // The masked number is what the code toast shows, while the full number is the key under
        // which the backend stores the SMS code.
        MyApplication.setMobilePhone("138****8000");
        MyApplication.setMobileVisiblePhone("13800138000");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    /** Picks the district at that row of the first province and city. */
    private static void pickArea(AddressActivity address, int district) {
        // The areas are read from the assets in the background; the picker gets them afterwards.
        App.until(() -> ReflectionHelpers.getField(address.viewDelegate.pvOptions, "listener") != null);
        address.findViewById(R.id.relative_area).performClick();
        App.pickOption(district);
    }

    private static void type(AddressActivity address, int id, String text) {
        // Focus is moved to the field and recorded as the activity's current focus through the
        // shadow before the text changes, as when a user types into it.
        address.findViewById(id).requestFocus();
        shadowOf(address).setCurrentFocus(address.findViewById(id));
        ((EditText) address.findViewById(id)).setText(text);
    }

    @Test
    public void exchangesAGoodForADeliveryAddressKeptOnTheDevice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("prosn", "P20261203").putExtra("needaddress", 1);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Waiting for the stock line ensures the good is loaded before exchanging; P20261203
        // starts with stock 5.
        App.until(() -> App.texts(detail).contains("商品库存: 5"));
        detail.findViewById(R.id.tv_exchange).performClick();
        AddressActivity address = App.next(detail, AddressActivity.class);
        // The good's prosn is passed on to the address screen, which the backend checks below.
        assertEquals("P20261203", address.getIntent().getStringExtra("prosn"));

        // The area is picked first, while no field holds focus.
        pickArea(address, 2);
        // Row 2 of the first province and city yields the three names joined with no separator.
        assertEquals("北京市北京市朝阳区", ((android.widget.TextView) address.findViewById(R.id.tv_area)).getText().toString());
        type(address, R.id.et_name, "张三");
        type(address, R.id.et_phone, "13912345678");
        App.until(() -> address.findViewById(R.id.rl_phone_delete).getVisibility() == View.VISIBLE);
        type(address, R.id.et_address, "建国路88号SOHO现代城");
        // The form is submitted through the toolbar's right menu item. After the local checks
        // pass, it opens the code dialog and sends a code to the account phone.
        shadowOf(address).clickMenuItem(R.id.single_right);
        Dialog check = App.dialog(R.id.tv_check_confirm);
        App.until(() -> "验证码已发送至138****8000".equals(ShadowToast.getTextOfLatestToast()));
        // The code dialog also offers a voice code.
        assertEquals(View.VISIBLE, check.findViewById(R.id.linear_voice).getVisibility());
        ((EditText) check.findViewById(R.id.et_code)).setText(backend.smsCode("13800138000"));
        // Confirming with the right code replaces the code dialog with the one-button success
        // dialog.
        check.findViewById(R.id.tv_check_confirm).performClick();
        Dialog done = App.dialog(R.id.tv_one_btn_confirm);
        assertTrue(App.texts(done.getWindow().getDecorView()).containsAll(Arrays.asList("提交成功", "审核通过后马上发货哦~")));

        // The address is kept in the device database, and the first stored record is the one just
        // entered.
        AddressModel saved = DataSupport.findFirst(AddressModel.class);
        assertEquals(Arrays.asList("张三", "13912345678", "北京市北京市朝阳区", "建国路88号SOHO现代城"),
                Arrays.asList(saved.getName(), saved.getMobile(), saved.getArea(), saved.getAddressDetail()));
        JsonObject user = backend.find("users", "username", "qdduser");
        // qdduser starts with 1200 points and the earphone costs 1000, so 1200 - 1000 = 200
        // remain; stock drops from 5 to 4.
        assertEquals("200", user.get("integral").getAsString());
        assertEquals("4", backend.find("goods", "prosn", "P20261203").get("stock_num").getAsString());
        List<JsonObject> records = backend.all("convert_records", "user", "1");
        // The newest exchange record of user "1" is the last one in the list.
        JsonObject order = records.get(records.size() - 1);
        // The backend records the area and the detail joined by a single space, and a new physical
        // order starts as pending review.
        assertEquals("北京市北京市朝阳区 建国路88号SOHO现代城", order.get("address").getAsString());
        assertEquals("待审核", order.get("status").getAsString());

        // Confirming the dialog finishes the address screen. Its result is passed to the detail
        // screen by hand, which then shows 200 points, 9 exchanges (8 + 1) and stock 4.
        done.findViewById(R.id.tv_one_btn_confirm).performClick();
        assertTrue(address.isFinishing());
        shadowOf(detail).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertTrue(App.texts(detail).containsAll(Arrays.asList("200", "9", "商品库存: 4")));

        // A new address screen built from the same intent refills the detail from the saved
        // record.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class, address.getIntent()).setup().get();
        assertEquals("建国路88号SOHO现代城", ((EditText) again.findViewById(R.id.et_address)).getText().toString());
    }

    @Test
    public void checksTheFormAndTheStockBeforeSendingACode() {
        // Built directly with only prosn, since the checks below stop before any exchange.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("prosn", "P20261203");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // The checks run in a fixed order (name, phone, area, detail), so each submit shows only
        // the first failure.
        shadowOf(address).clickMenuItem(R.id.single_right);
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_name, "张三");
        // A 10-digit number is one short of a mobile number and is refused.
        type(address, R.id.et_phone, "1391234567");
        shadowOf(address).clickMenuItem(R.id.single_right);
        assertEquals("请输入合法的电话号码", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_phone, "13912345678");
        shadowOf(address).clickMenuItem(R.id.single_right);
        assertEquals("请选择收件人所在区域", ShadowToast.getTextOfLatestToast());
        pickArea(address, 0);
        type(address, R.id.et_address, "建国路88号");
        shadowOf(address).clickMenuItem(R.id.single_right);
        // "建国路88号" has only 6 characters; the full detail used next has 13.
        assertEquals("详细地址必须10个字符以上", ShadowToast.getTextOfLatestToast());

        type(address, R.id.et_address, "建国路88号SOHO现代城");
        // The stock is zeroed in the backend after the screen loaded, so only the server-side
        // check can catch it. No code is then stored for the full phone number.
        backend.find("goods", "prosn", "P20261203").addProperty("stock_num", "0");
        shadowOf(address).clickMenuItem(R.id.single_right);
        App.until(() -> "该商品本月已兑完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.smsCode("13800138000"));
    }
}
