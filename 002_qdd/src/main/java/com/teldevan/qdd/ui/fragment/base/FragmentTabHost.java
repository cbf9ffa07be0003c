/*
 * Shows one fragment per tab inside a container view, by making the TabHost itself its own
 * tab-change listener. setup must run before addTab, since addTab looks up fragments in the
 * FragmentManager that setup stores. addTab records each tab in mTabs and reuses a fragment the
 * manager already holds under that tag. On each switch, doTabChanged hides the fragment of
 * mLastTab and adds or shows the new one within one transaction. onAttachedToWindow settles the
 * state after a restore, and a listener set by callers is stored and called after the switch.
 */
package com.teldevan.qdd.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments. Each tab's fragment is added once, tagged with the tab tag;
 * switching tabs hides the old one and shows the new one, so the fragments get onHiddenChanged.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Caller's listener; the host keeps the TabHost listener slot for itself.
     */
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * Tab whose fragment is shown; doTabChanged compares against it to skip repeated switches.
     */
    private TabInfo mLastTab;
    /**
     * Transactions are only built while attached; before that, onAttachedToWindow shows the
     * current tab.
     */
    private boolean mAttached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first shown or a restored fragment is found; afterwards it is only
         * hidden or shown, never replaced.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // Registers the host through super because the override below only stores the caller's
        // listener.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // The TabHost needs content for each tab, but the real page is the fragment in
                // mContainerId, so an empty view is enough.
                return new View(mContext);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment restored by the FragmentManager is reused instead of added a second time.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            // After a restore, several fragments can be visible at once; each one that is not the
            // current tab is hidden.
            if (tab.fragment != null && !tab.tag.equals(currentTag) && !tab.fragment.isHidden()) {
                ft.hide(tab.fragment);
            }
        }
        // Clearing mLastTab stops doTabChanged from skipping the current tab as already shown, so
        // it is shown or added again.
        mLastTab = null;
        doTabChanged(currentTag, ft);
        ft.commitAllowingStateLoss();
        // Runs the transaction now, so the fragments are correct before the first draw.
        mFragmentManager.executePendingTransactions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            doTabChanged(tabId, ft);
            // Tabs are also switched from EventBus events that may arrive after state was saved.
            ft.commitAllowingStateLoss();
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private void doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            // The loop does not break, so if two tabs share a tag, the last one wins.
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag, or the tab already shown, leaves the transaction empty.
        if (newTab == null || newTab == mLastTab) {
            return;
        }
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            // First showing: the fragment is built from the tab's class and args, then added with
            // the tab tag so that a later findFragmentByTag in addTab can find it after a restore.
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
    }
}
