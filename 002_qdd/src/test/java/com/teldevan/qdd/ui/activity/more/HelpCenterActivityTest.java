/*
 * Tests for the help centre: its category grid and hot questions, the hotline call behind the
 * CALL_PHONE permission, and the search screen. open() builds HelpCenterActivity and waits for a
 * category label from the backend before a test acts. Clicks open WebViewActivity or
 * HelpCenterSearchActivity. The tests read the URL each screen gets and fetch it with App.page to
 * check that the backend serves the expected text.
 */
package com.teldevan.qdd.ui.activity.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HelpCenterActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static HelpCenterActivity open() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // Help data loads asynchronously, so tests start only after a category label appears.
        App.until(() -> App.texts(help).contains("银行存管"));
        return help;
    }

    @Test
    public void showsCategoriesAndHotQuestionsAndTheirPages() throws Exception {
        HelpCenterActivity help = open();
        assertTrue(App.texts(help).containsAll(Arrays.asList("注册登录", "银行存管", "充值提现", "投资理财",
                "热门问题", "如何注册钱多多账号？", "为什么要开通银行存管？")));
        // The categories are a nested RecyclerView inside the outer list's first row and share the
        // id R.id.recyclerview, so the lookup runs on that row's view.
        RecyclerView categories = (RecyclerView) ((RecyclerView) App.view(help, R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
        // Position 2 of the category grid opens a page listing that category's questions, titled
        // with the category name.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        WebViewActivity category = App.next(help, WebViewActivity.class);
        assertEquals("充值提现", category.getIntent().getStringExtra("title"));
        String page = App.page(category.getIntent().getStringExtra("url"));
        assertTrue(page.contains("充值多久到账？") && page.contains("提现手续费是多少？"));

        RecyclerView list = App.view(help, R.id.recyclerview);
        // Position 3 of the outer list is a hot question; its URL carries both the question id and
        // the category id.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        WebViewActivity answer = App.next(help, WebViewActivity.class);
        assertEquals("提现手续费是多少？", answer.getIntent().getStringExtra("title"));
        assertEquals(backend.url() + "/help?id=32&cat_id=3", answer.getIntent().getStringExtra("url"));
        assertTrue(App.page(answer.getIntent().getStringExtra("url")).contains("每月前三次提现免费"));
    }

    @Test
    public void callsTheHotlineOnceCallsAreAllowed() {
        HelpCenterActivity help = open();
        help.findViewById(R.id.call_tv).performClick();
        // Without the permission, the first click only requests CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(help).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result for request code 1 shows a failure toast and places no call.
        help.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拨打失败", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same click starts an ACTION_CALL intent with a tel:
        // URI for the hotline.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        help.findViewById(R.id.call_tv).performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000123456", call.getDataString());
    }

    @Test
    public void searchesTypedWordsAndHotTags() throws Exception {
        HelpCenterActivity help = open();
        help.findViewById(R.id.search_ll).performClick();
        HelpCenterSearchActivity search = App.next(help, HelpCenterSearchActivity.class);
        assertTrue(App.texts(search).containsAll(Arrays.asList("热门搜索", "注册", "存管", "充值", "提现", "投资")));

        EditText words = App.view(search, R.id.search_edittext);
        words.setText("提");
        search.findViewById(R.id.search_btn).performClick();
        // One character is rejected with a toast, since a search needs at least two.
        assertEquals("最少需要搜索两个字", ShadowToast.getTextOfLatestToast());
        words.setText("手续费");
        search.findViewById(R.id.search_btn).performClick();
        WebView results = App.view(search, R.id.webView);
        // A valid search loads the backend's help URL in the screen's WebView with the words as
        // kw, and shows a heading naming them.
        assertEquals(backend.url() + "/help?kw=手续费", shadowOf(results).getLastLoadedUrl());
        assertTrue(App.texts(search).contains("“手续费” 搜索结果"));
        assertTrue(App.page(shadowOf(results).getLastLoadedUrl()).contains("提现手续费是多少？"));

        help.findViewById(R.id.search_ll).performClick();
        HelpCenterSearchActivity again = App.next(help, HelpCenterSearchActivity.class);
        // Tapping a hot tag searches for its label directly, with no typing.
        again.findViewById(R.id.custody_tv).performClick();
        String url = shadowOf((WebView) App.view(again, R.id.webView)).getLastLoadedUrl();
        assertEquals(backend.url() + "/help?kw=存管", url);
        assertTrue(App.page(url).contains("为什么要开通银行存管？"));
    }
}
