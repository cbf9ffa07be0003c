/*
 * Robolectric tests of forum post search on a tall phone screen. Each test gets a backend from
 * App.backend(), clears the stored token and hands the backend to App.stop afterwards. The search
 * helper types words into the search field and presses Enter. The first test checks the
 * blank-input toast, the two matching posts, the single saved history row, and reusing that word
 * on a fresh screen. The second test seeds a history row, clears it and checks the database and
 * the screen.
 */
package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.sqlmodel.ForumSearchModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching posts, with the searched words kept on the device and cleared on demand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ForumSearchTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Both tests run logged out, so any token left from an earlier test is cleared here.
        MyApplication.setToken("");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static ForumSearchActivity open() {
        return Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
    }

    /**
     * Focus is set both on the view and through the shadow activity so the screen treats the field
     * as focused. Enter is then sent as a down and an up event, a full key press.
     */
    private static void search(ForumSearchActivity screen, String words) {
        EditText field = App.view(screen, R.id.et_search);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(words);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchFindsPostsAndKeepsTheWordsForNextTime() {
        ForumSearchActivity screen = open();
        // A query of only spaces counts as empty: it gives a toast and no search.
        search(screen, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(screen, "投资");
        RecyclerView results = App.view(screen, R.id.swipe_target);
        App.until(() -> results.getAdapter().getItemCount() == 2);
        assertTrue(App.texts(results).containsAll(Arrays.asList("新手体验标怎么投？", "分散投资的几点心得")));
        // Saved history lives in the LitePal table, and exactly one row must exist after a single
        // search.
        List<ForumSearchModel> history = DataSupport.findAll(ForumSearchModel.class);
        assertEquals(1, history.size());
        assertEquals("投资", history.get(0).getSearchContent());

        // A second screen instance must read the saved word back from the database. It shows that
        // word alongside the clear-history label, and tapping it reruns the search.
        ForumSearchActivity again = open();
        App.until(() -> App.texts(again).containsAll(Arrays.asList("投资", "清空历史搜索")));
        Rows.tap(App.view(again, R.id.recyclerview), "投资");
        RecyclerView found = App.view(again, R.id.swipe_target);
        App.until(() -> found.getAdapter().getItemCount() == 2);
        Rows.tap(found, "分散投资的几点心得");
        // The second matching post carries uId "3" into the detail screen.
        assertEquals("3", App.next(again, ForumDetailActivity.class).getIntent().getStringExtra("uId"));
    }

    @Test
    public void clearingTheHistoryEmptiesItOnTheDevice() {
        // The row is saved straight to the database before the screen opens, so the list must come
        // from storage.
        ForumSearchModel kept = new ForumSearchModel();
        kept.setSearchContent("提现");
        kept.save();
        ForumSearchActivity screen = open();
        App.until(() -> App.texts(screen).contains("提现"));

        // Clearing must empty the table at once. The list then switches to its empty-state text,
        // and the clear button is disabled.
        App.view(screen, R.id.tv_clear).performClick();
        assertTrue(DataSupport.findAll(ForumSearchModel.class).isEmpty());
        App.until(() -> !App.texts(screen).contains("提现"));
        assertTrue(App.texts(screen).contains("暂无历史搜索"));
        assertFalse(App.view(screen, R.id.tv_clear).isEnabled());
    }
}
