/*
 * Hosts the login and register fragments in frame_login_reg behind a two-tab TabLayout. showPage
 * hides the other page and either shows the existing page or adds a new one under its tag, so each
 * page keeps its state when the user switches. onBackPressed asks for confirmation while
 * registration is past its first step and a code has been sent, and finish() opens MainActivity
 * first when this screen came from the gesture lock and is the task's root.
 */
package com.teldevan.qdd.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.fragment.reg.LoginFragment;
import com.teldevan.qdd.ui.fragment.reg.RegFragment;
import com.teldevan.qdd.ui.fragment.reg.RegTwoFragment;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.ViewFinder;

/**
 * Log in (tab 0) and register (tab 1); extra "page" picks the first tab. The extras ("from",
 * "url") are handed to LoginFragment as its arguments. Pages are added once and then shown or
 * hidden.
 */
public class LoginAndRegActivity extends BaseActivity {
    /**
     * Indexed by page number 0 and 1; showPage relies on TAGS[1 - page] being the other page.
     */
    private static final String[] TAGS = {"login", "reg"};
    private static final String[] TITLES = {"登录", "注册"};
    private FragmentManager manager;
    private ViewFinder mViewFinder;
    private TwoBtnDialog dialog;
    /**
     * The page shown last, read by onBackPressed.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_reg);
        MyApplication.addActivity(this);
        manager = getSupportFragmentManager();

        mViewFinder = new ViewFinder(this);
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // Any value other than 1, including a missing extra, gives the login page.
        int page = getIntent().getIntExtra("page", 0) == 1 ? 1 : 0;
        TabLayout mTabLayout = mViewFinder.find(R.id.tablayout);
        for (String title : TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        // The tab is selected before the listener is added, so this select does not call showPage;
        // the next line shows the page directly.
        mTabLayout.getTabAt(page).select();
        showPage(page);
        // Only a change of tab switches the page; reselecting the current tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showPage(int page) {
        currentPage = page;
        // The toolbar title follows the page; for example, page 1 shows 注册.
        mViewFinder.setText(R.id.tv_title, TITLES[page]);
        FragmentTransaction ft = manager.beginTransaction();
        // Hiding the other page and showing or adding this one happen in one transaction, so both
        // changes apply together.
        Fragment other = manager.findFragmentByTag(TAGS[1 - page]);
        if (other != null) {
            ft.hide(other);
        }
        Fragment fragment = manager.findFragmentByTag(TAGS[page]);
        if (fragment == null) {
            if (page == 0) {
                fragment = new LoginFragment();
                // The activity's extras go to the login page unchanged, or null when the intent
                // has none.
                fragment.setArguments(getIntent().getExtras());
            } else {
                fragment = new RegFragment();
            }
            // Not R.id.container: RegFragment replaces its steps there in this FragmentManager.
            ft.add(R.id.frame_login_reg, fragment, TAGS[page]);
        } else {
            // An existing page is only shown, so its input and current step are kept.
            ft.show(fragment);
        }
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While a registration code is on its way, leaving asks first.
     */
    @Override
    public void onBackPressed() {
        // Looked up by tag, so it is null if the register tab has never been opened.
        RegFragment reg = (RegFragment) manager.findFragmentByTag(TAGS[1]);
        // All four conditions must hold: the register tab is current, its fragment exists,
        // getChildFragment returns a fragment, and RegTwoFragment's static flag is set.
        if (currentPage == 1 && reg != null && reg.getChildFragment() != null && RegTwoFragment.SENDCODE_SUCCESS) {
            if (dialog == null) {
                dialog = new TwoBtnDialog(this, this);
            }
            dialog.showDilog("提示", "验证码正飞奔而来请稍加等待", "reg_and_findpsd");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the dialog's confirm button closes the screen.
        if (v.getId() == R.id.tv_two_btn_confirm) {
            dialog.close();
            finish();
        }
    }

    /**
     * After the gesture lock sent the user here from the splash screen, no MainActivity lies
     * underneath: open it when leaving.
     */
    @Override
    public void finish() {
        // Only when the intent's from is "gestrue" and nothing else is in the task; otherwise this
        // is a plain finish.
        if ("gestrue".equals(getIntent().getStringExtra("from")) && isTaskRoot()) {
            // Started before super.finish, so the task still has a screen to show.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
    }
}
