/*
 * Binds the registration screen to the shared container layout and exposes its toolbar; initWidget
 * adds nothing beyond the base setup.
 */
package com.teldevan.qdd.ui.activity.login;

import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

public class RegDelegate extends AppDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_container;
    }
    @Override
    public Toolbar getToolbar() {
        return (Toolbar)get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }

}
