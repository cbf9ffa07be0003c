package com.teldevan.qdd.framework.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View layer of a screen, kept apart from whatever hosts it. create receives the host's inflater,
 * parent container and saved state, and getRootView returns the view that was built.
 */
public interface IDelegate {

    /**
     * create view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 得到Toolbar
     *
     * @return
     */
    Toolbar getToolbar();

    /**
     * buttonbar
     *
     * @return
     */
    int getOptionsMenuId();


    /**
     * Toolbar right menu tag     this can not set the same tag
     */

    String getOptionTag();

    /**
     * 获取根View
     *
     * @return
     */
    View getRootView();

    /**
     * Init all I set up in create_view methods
     */
    void initWidget();
}
