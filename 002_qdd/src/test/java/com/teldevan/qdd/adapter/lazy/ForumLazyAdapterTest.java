/*
 * Builds ForumLazyAdapter with four tab titles on a real fragment manager and checks which
 * fragment each page position yields. Positions 0 and 1 are told apart only by their flag
 * argument, while positions 2 and 3 are checked by fragment class.
 */
package com.teldevan.qdd.adapter.lazy;

import android.support.v4.app.FragmentActivity;

import com.teldevan.qdd.ui.fragment.home.ForumClassifyFragment;
import com.teldevan.qdd.ui.fragment.home.ForumHotFragment;
import com.teldevan.qdd.ui.fragment.home.ForumPersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The forum's pages: hot and new are one fragment told apart by its flag, then categories and mine. */
@RunWith(RobolectricTestRunner.class)
public class ForumLazyAdapterTest {

    @Test
    public void eachPageGetsItsFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list of titles sets the page count, so getCount must equal its four entries.
        ForumLazyAdapter adapter = new ForumLazyAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList("热门", "最新", "分类", "我的")));
        assertEquals(4, adapter.getCount());
        // Each fragment's arguments Bundle carries the flag string, and pages 0 and 1 must differ
        // there.
        assertEquals("hot", adapter.getItem(0).getArguments().getString("flag"));
        assertEquals("new", adapter.getItem(1).getArguments().getString("flag"));
        // Page 1 is also checked to be a ForumHotFragment, so the new list reuses the hot
        // fragment's class.
        assertTrue(adapter.getItem(1) instanceof ForumHotFragment);
        assertTrue(adapter.getItem(2) instanceof ForumClassifyFragment);
        assertTrue(adapter.getItem(3) instanceof ForumPersonalFragment);
    }
}
