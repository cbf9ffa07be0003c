package com.teldevan.qdd.ui.activity.login;

import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.setting.LockPatternActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        MyApplication.setToken("");
        MyApplication.setIsSetLockPattern(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void logInFromThePersonalTab() {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabHost tabs = App.view(main, android.R.id.tabhost);
        tabs.setCurrentTab(3);
        App.until(() -> main.findViewById(R.id.tv_login) != null);
        App.view(main, R.id.tv_login).performClick();
        controller.pause();
        LoginAndRegActivity login = App.next(main, LoginAndRegActivity.class);
        App.<EditText>view(login, R.id.et_username).setText("qdduser");
        App.<EditText>view(login, R.id.et_password).setText("123456");
        App.view(login, R.id.tv_login).performClick();
        App.until(login::isFinishing);
        controller.resume();
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(backend.find("users", "username", "qdduser").get("token").getAsString(), MyApplication.getToken());
        assertEquals("qdduser", App.<TextView>view(main, R.id.tv_username).getText().toString());
        LockPatternActivity lock = App.next(main, LockPatternActivity.class);
        assertEquals("set", lock.getIntent().getStringExtra("target"));
    }
}
