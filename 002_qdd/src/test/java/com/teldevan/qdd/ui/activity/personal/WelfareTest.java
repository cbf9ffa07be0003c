/*
 * Exercises the welfare pages (coupons, red packets, experience funds, rate-increase cards) for
 * the logged-in "qdduser". The tests check list contents, detail screens, claims and the backend
 * records that claims change. setUp logs in and sets "is_cg" to "1". The claim test overrides it
 * with "0" to reach the branch that sends the user to BankRegisterActivity. list and rows come
 * from InvestRecordsTest. host() puts a lone fragment into a plain AppCompatActivity for fragments
 * checked outside their page. The tall screen in @Config gives room for rows that the tests reach
 * by child index.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.FiltrateAdapter;
import com.teldevan.qdd.ui.activity.invest.InvestActivity;
import com.teldevan.qdd.ui.activity.personal.bank.BankRegisterActivity;
import com.teldevan.qdd.ui.fragment.personal.WelfareCouponFragment;
import com.teldevan.qdd.ui.fragment.personal.WelfareExFragment;
import com.teldevan.qdd.ui.fragment.personal.WelfareIncreaseFragment;
import com.teldevan.qdd.ui.fragment.personal.WelfareRedFragment;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import stub.backend.Backend;

import static com.teldevan.qdd.App.text;
import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.list;
import static com.teldevan.qdd.ui.activity.personal.InvestRecordsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WelfareTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // Every test runs with "is_cg" at "1" unless it overrides it, as
        // claimWithoutCustodyAccountLeadsToOpeningOne does.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_cg", "1");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    @Test
    public void couponsAndTheirDetail() {
        PersonalNewWelfareActivity welfare = Robolectric.buildActivity(PersonalNewWelfareActivity.class).setup().get();
        RecyclerView coupons = list(welfare, WelfareCouponFragment.class);
        // The coupon list is expected to hold eight rows once loaded.
        App.until(() -> rows(coupons) == 8);
        assertTrue(App.texts(coupons).contains("单笔出借满1000元可用"));
        assertTrue(App.texts(coupons).contains("永久有效"));

        // Row positions matter here. Row 2 is a used coupon, whose detail shows "已使用" with a
        // disabled button. Row 0 is usable: its button reads "立即投资" and finishes the detail screen
        // when clicked.
        coupons.getChildAt(2).performClick();
        PersonalCouponDetailActivity used = App.next(welfare, PersonalCouponDetailActivity.class);
        assertEquals("已使用", text(used, R.id.tv_invest));
        assertFalse(used.findViewById(R.id.tv_invest).isEnabled());

        coupons.getChildAt(0).performClick();
        PersonalCouponDetailActivity usable = App.next(welfare, PersonalCouponDetailActivity.class);
        assertEquals("仅限3个月及以上项目使用", text(usable, R.id.coupon_desc));
        assertEquals("立即投资", text(usable, R.id.tv_invest));
        usable.findViewById(R.id.tv_invest).performClick();
        assertTrue(usable.isFinishing());
    }

    @Test
    public void redPacketIsClaimedIntoTheBalance() {
        PersonalNewWelfareActivity welfare = Robolectric.buildActivity(PersonalNewWelfareActivity.class).setup().get();
        // Tab index 1 is the red-packet tab. The wait checks that the fragment exists as well as
        // its price text, so the text is not read from a page that has not been shown yet.
        App.<TabLayout>view(welfare, R.id.tablayout).getTabAt(1).select();
        App.until(() -> InvestRecordsTest.fragment(welfare, WelfareRedFragment.class) != null
                && "50.00".equals(text(welfare, R.id.tv_welfare_red_price)));
        // The total, 38.88, is a separate figure from the 50.00 price shown above it.
        assertEquals("38.88", text(welfare, R.id.tv_welfare_red_total));

        welfare.findViewById(R.id.tv_get).performClick();
        WelfareRedRecordActivitiy record = App.next(welfare, WelfareRedRecordActivitiy.class);
        RecyclerView packets = App.view(record, R.id.swipe_target);
        App.until(() -> rows(packets) == 6);
        assertTrue(App.texts(packets).contains("未到领取日期"));
        TextView claim = packets.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("立即领取", claim.getText().toString());
        // Claiming the first packet turns its row to "处理中", raises user 1's balance from 20000.00
        // to 20020.00, and sets that packet's status to 2.
        claim.performClick();
        App.until(() -> App.texts(packets).contains("处理中"));
        assertEquals("20020.00", backend.find("users", "id", "1").get("balance").getAsString());
        assertEquals(2, backend.find("red_packets", "sn", "HB2026001").get("status").getAsInt());
    }

    @Test
    public void claimWithoutCustodyAccountLeadsToOpeningOne() {
        // This overrides setUp's "1" before the activity is built, so the page reads "0" from the
        // start.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_cg", "0");
        WelfareRedRecordActivitiy record = Robolectric.buildActivity(WelfareRedRecordActivitiy.class).setup().get();
        RecyclerView packets = App.view(record, R.id.swipe_target);
        App.until(() -> rows(packets) == 6);
        packets.getChildAt(0).findViewById(R.id.tv_status).performClick();
        // Confirming the dialog starts BankRegisterActivity. The balance staying at 20000.00 shows
        // the packet was not claimed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_btn_confirm).performClick();
        assertEquals(BankRegisterActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        assertEquals("20000.00", backend.find("users", "id", "1").get("balance").getAsString());
    }

    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously into the activity's root content view, so its
        // views can be read as soon as host() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void oldWelfarePages() {
        PersonalWelfareActivity old = Robolectric.buildActivity(PersonalWelfareActivity.class).setup().get();
        // The legacy welfare page shows the same red-packet total, and its claim button opens the
        // record list without any check.
        App.until(() -> "38.88".equals(text(old, R.id.tv_welfare_red_total)));
        old.findViewById(R.id.tv_get).performClick();
        assertEquals(WelfareRedRecordActivitiy.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());

        AppCompatActivity ex = host(new WelfareExFragment());
        App.until(() -> "1000.00".equals(text(ex, R.id.tv_welfare_ex_price)));
        ex.findViewById(R.id.tv_welfare_ex_detail).performClick();
        WelfareExRecordActivitiy exRecord = App.next(ex, WelfareExRecordActivitiy.class);
        RecyclerView exList = App.view(exRecord, R.id.swipe_target);
        App.until(() -> App.texts(exList).contains("注册赠送体验金"));
        // The invest button opens InvestActivity. Its three filter adapters are read by field name
        // through reflection, and each must reach four items without the filter-failure toast
        // appearing.
        ex.findViewById(R.id.tv_invest).performClick();
        InvestActivity filters = App.next(ex, InvestActivity.class);
        for (String list : new String[]{"stateAdapter", "rateAdapter", "timeAdapter"}) {
            App.until(() -> ReflectionHelpers.<FiltrateAdapter>getField(filters, list).getItemCount() == 4);
        }
        assertFalse(ShadowToast.showedToast("获取筛选信息失败"));

        AppCompatActivity increase = host(new WelfareIncreaseFragment());
        App.until(() -> App.texts(increase).contains("您已获得3张加息卷"));
        // The expected date is today plus 90 days from LocalDate.now(), so the text follows the
        // run date. A tab character separates the label from the date.
        assertTrue(App.texts(increase).contains("有效期至\t" + LocalDate.now().plusDays(90)));
        assertTrue(App.texts(increase).contains("已过期"));
        increase.findViewById(R.id.tv_welfare_go).performClick();
        // The rate-increase page's go button only shows a toast; the test checks no other outcome.
        assertEquals("去投资", ShadowToast.getTextOfLatestToast());
    }
}
