/*
 * Owns one inflated layout per screen and caches view lookups by id in mViews. create must run
 * before get, getRootView, toast or getActivity, since it sets rootView and mContext. Subclasses
 * supply the layout id and may override initWidget and the toolbar and menu hooks, whose defaults
 * return null or 0.
 */
package com.teldevan.qdd.framework.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.util.Tools;

/**
 * Base of every screen's view layer: inflates getRootLayoutId() and finds views by id, with the
 * toolbar title drawn in its tv_title.
 */
public abstract class AppDelegate implements IDelegate {
    protected final SparseArray<View> mViews = new SparseArray<>();
    protected View rootView;
    protected AppCompatActivity mContext;

    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Walks down through ContextWrapper base contexts until an AppCompatActivity appears; the
        // inflater's context must be or wrap one, or the cast below throws ClassCastException.
        while (!(context instanceof AppCompatActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        mContext = (AppCompatActivity) context;
        // attachToRoot is false, so the inflated view is returned unattached and the container
        // adds it itself.
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public String getOptionTag() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initWidget() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        // Only non-null results are reused: a missing id stores null, so the next call searches
        // the root view again.
        View view = mViews.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public View getWidget(int id) {
        return get(id);
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }

    public void toast(String msg) {
        Tools.showToast(mContext, msg);
    }

    /**
     * The title is drawn in the toolbar's tv_title, so the action bar's own title stays empty.
     */
    public void setToolbar(ActionBar actionBar, boolean homeAsUp) {
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    public void setTitle(String title) {
        // A layout without tv_title yields null here, and the title is then skipped without error.
        TextView tvTitle = get(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public AppCompatActivity getActivity() {
        return mContext;
    }
}
