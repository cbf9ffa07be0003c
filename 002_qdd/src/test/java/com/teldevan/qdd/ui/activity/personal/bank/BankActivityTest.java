/*
 * Covers two BankActivity tabs. The custody account tab (flag "cginfo") shows the account and
 * card, copies the account number, refuses a card change while money is left, and lets a card be
 * unbound and a new one bound. The card tab (flag "psdinfo") has a trade-password guard. setUp
 * sets MyApplication's trade-password and direct-recharge flags to "1", and
 * cardTabNeedsTheTradePassword overrides the first with "0". open() waits until the electronic
 * account number is shown. dialogShowing() waits for the latest dialog to contain a text and
 * returns it.
 */
package com.teldevan.qdd.ui.activity.personal.bank;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.personal.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custody account and its bank card: view, unbind, bind. */
@RunWith(RobolectricTestRunner.class)
public class BankActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // These are static values on MyApplication, so each test sets them itself before building
        // the activity.
        MyApplication.setPaypasswordbindsta("1");
        MyApplication.setDirectrechargepage("1");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private BankActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankActivity.class).putExtra("flag", "cginfo");
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        App.until(() -> App.texts(bank).contains("6212462190000012345"));
        return bank;
    }

    private static Dialog dialogShowing(String text) {
        App.until(() -> ShadowDialog.getLatestDialog() != null
                && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheAccountAndKeepsTheCardWhileMoneyIsLeft() {
        // The backend's "tenders" entry is set to an empty array, so the refusal below rests on
        // user 1's nonzero balance.
        backend.db.add("tenders", new JsonArray());
        BankActivity bank = open();
        assertTrue(App.texts(bank).containsAll(Arrays.asList("138****8000", "6222 **** **** 4567", "更改银行卡")));
        App.view(bank, R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) bank.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6212462190000012345", clipboard.getText().toString());
        assertEquals("已复制个人的电子帐户号码", ShadowToast.getTextOfLatestToast());

        App.view(bank, R.id.tv_bank_card_commit).performClick();
        // With money left in the account, changing the card ends in a dialog pointing to customer
        // service.
        dialogShowing("账户余额不为0，无法更改银行卡，请拨打客服电话4000-123-456了解更改方法");

        App.view(bank, R.id.tv_recharge).performClick();
        // The recharge button starts RechargeActivity.
        assertEquals(RechargeActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changesTheCard() {
        // A card change needs a zero balance and no tenders for user 1. The tenders are copied
        // into an array before removal, so the backing list is not changed while being iterated.
        backend.find("users", "id", "1").addProperty("balance", "0.00");
        for (JsonElement t : backend.all("tenders", "user", "1").toArray(new JsonElement[0])) {
            backend.list("tenders").remove(t);
        }
        BankActivity bank = open();
        App.view(bank, R.id.tv_bank_card_commit).performClick();
        // Confirming unbinds the card: the account's card number becomes empty, getIsBankBind
        // returns "0", and the page switches to binding with "确认绑定".
        dialogShowing("您确认要更改银行卡吗？").findViewById(R.id.tv_two_btn_confirm).performClick();
        App.until(() -> App.texts(bank).contains("确认绑定"));
        JsonObject account = backend.find("cg_accounts", "user", "1");
        assertEquals("", account.get("cardNo").getAsString());
        assertEquals("0", MyApplication.getIsBankBind());

        ((EditText) App.view(bank, R.id.et_fragment_bank_card)).setText("622848");
        // A six-digit number is refused with a toast before any request.
        App.view(bank, R.id.tv_bank_card_commit).performClick();
        assertEquals("请输入有效银行卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) App.view(bank, R.id.et_fragment_bank_card)).setText("6228480012345678900");
        App.view(bank, R.id.tv_fragment_bank_sendcode).performClick();
        // The code is read from the backend only after the send button is disabled, so the field
        // gets the code just sent.
        App.until(() -> !App.view(bank, R.id.tv_fragment_bank_sendcode).isEnabled());
        ((EditText) App.view(bank, R.id.et_fragment_bank_code)).setText(backend.smsCode("13800138000"));
        App.view(bank, R.id.tv_bank_card_commit).performClick();
        // Binding stores the full card number and the bank name the backend records for it, and
        // sets getIsBankBind to "1". The page shows the number masked.
        App.until(() -> App.texts(bank).contains("6228 **** **** 8900"));
        assertEquals("6228480012345678900", account.get("cardNo").getAsString());
        assertEquals("农业银行", account.get("bank_name").getAsString());
        assertEquals("1", MyApplication.getIsBankBind());
    }

    @Test
    public void cardTabNeedsTheTradePassword() {
        MyApplication.setPaypasswordbindsta("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankActivity.class).putExtra("flag", "psdinfo");
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        // With the trade password unset, tapping the card tab only shows a toast.
        App.view(bank, R.id.tv_bank_card).performClick();
        assertEquals("设置交易密码后，可查看存管账户信息", ShadowToast.getTextOfLatestToast());
    }
}
