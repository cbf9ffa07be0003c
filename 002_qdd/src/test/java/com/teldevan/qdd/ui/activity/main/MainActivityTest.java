package com.teldevan.qdd.ui.activity.main;

import android.widget.TabWidget;

import com.teldevan.qdd.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsItsFourTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = App.view(main, android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(Arrays.asList("主页", "投资", "发现", "我的"), App.texts(tabs));
    }
}
