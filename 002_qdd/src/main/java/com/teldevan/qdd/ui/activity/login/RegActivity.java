/*
 * Runs the two-step registration flow inside one container. onCreate installs the first-step
 * fragment. A RegRequest event on EventBus then replaces it with the second step, passing the
 * request along as a serialized argument. Fragments are found by their tags "stepOne" and
 * "stepTwo". Pressing up or back finishes right away unless step two is showing and
 * RegTwoFragment.SENDCODE_SUCCESS is set; in that case a two-button dialog appears, and only its
 * confirm button finishes. Registration with EventBus and MyApplication in onCreate is undone in
 * onDestroy.
 */
package com.teldevan.qdd.ui.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.request.RegRequest;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.fragment.reg.RegOneFragment;
import com.teldevan.qdd.ui.fragment.reg.RegTwoFragment;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.ViewFinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册页面
 */
public class RegActivity extends BaseActivity {
    /**
     * Assigned in onCreate and used afterwards by the menu, back and event handlers.
     */
    private FragmentManager manager;
    /**
     * Created on first need and then reused. This activity is its click listener, so the confirm
     * button arrives in onClick.
     */
    private TwoBtnDialog dialog;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Looked up by tag each time; it is null while step one is showing.
                RegTwoFragment f2 = (RegTwoFragment) manager.findFragmentByTag("stepTwo");
                if (f2 != null && RegTwoFragment.SENDCODE_SUCCESS){
                    if (dialog == null){
                        dialog = new TwoBtnDialog(this,this);
                    }
                    dialog.showDilog("提示","验证码正飞奔而来请稍加等待","reg_and_findpsd");
                }else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        MyApplication.addActivity(this);
        // Paired with unregister in onDestroy; otherwise the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, getString(R.string.register));
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The title string goes into the tv_title view, so the action bar's own title is blanked.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the current fragment itself, so adding
        // step one again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.frame_container, new RegOneFragment(),"stepOne");
            ft.commit();
        }
    }
    @Subscribe
    public void onEventMainThread(RegRequest request) {
        RegTwoFragment fragment = new RegTwoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("obj",request);
        fragment.setArguments(mBundle);
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frame_container, fragment,"stepTwo");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.remove(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Confirming the dialog closes the whole registration screen.
            case R.id.tv_two_btn_confirm:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same gate as the up button: the dialog appears only when step two is present and the
        // static code-sent flag is true.
        RegTwoFragment f2 = (RegTwoFragment) manager.findFragmentByTag("stepTwo");
        if (f2 != null && RegTwoFragment.SENDCODE_SUCCESS){
            if (dialog == null){
                dialog = new TwoBtnDialog(this,this);
            }
            dialog.showDilog("提示","验证码正飞奔而来请稍加等待","reg_and_findpsd");
        }else {
            finish();
        }
    }
}
