/*
 * Supplies the layout for screens that host one fragment: a toolbar titled with the invest-record
 * string and a FrameLayout container. setInitFragment swaps the given fragment into that
 * container.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

public class PersonalInvestRecordDelegate extends AppDelegate {

    private FrameLayout mContainer;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.invest_record));
        mContainer = get(R.id.frame_container);
    }

    public void setInitFragment(FragmentManager manager, Fragment fragment){
        FragmentTransaction mTransaction = manager.beginTransaction();
        // replace removes whatever fragment is currently in frame_container before adding this
        // one. The tag "investRecord" lets the fragment be found again through findFragmentByTag.
        mTransaction.replace(R.id.frame_container, fragment, "investRecord");
        // commit only schedules the transaction, so the fragment is attached on a later pass of
        // the main thread rather than before this method returns.
        mTransaction.commit();
    }
}
