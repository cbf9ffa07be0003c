/*
 * Opens the invest-record screen. It passes the intent's extras unchanged as the arguments of a
 * new PersonalInvestRecordFragment, and the delegate places that fragment in its container. If
 * there are no extras, no fragment is added and the container stays empty.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.view.MenuItem;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.ui.fragment.personal.PersonalInvestRecordFragment;

/**
 * Description : 个人中心 - 出借记录
 */
public class PersonalInvestRecordActivity extends ActivityPresenter<PersonalInvestRecordDelegate> {


    @Override
    protected Class<PersonalInvestRecordDelegate> getDelegateClass() {
        return PersonalInvestRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in MyApplication's activity list.
        MyApplication.addActivity(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            PersonalInvestRecordFragment fragment = new PersonalInvestRecordFragment();
            fragment.setArguments(mBundle);
            viewDelegate.setInitFragment(getSupportFragmentManager(), fragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, closes the screen, and false is
        // returned without calling super.
        finish();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
