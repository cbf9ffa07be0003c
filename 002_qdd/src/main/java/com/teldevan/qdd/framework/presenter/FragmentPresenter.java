/*
 * Builds one view delegate per fragment from getDelegateClass() in onCreate, lets it inflate and
 * return the root view in onCreateView, then runs its initWidget and the base fragment's
 * bindEvenListener once the view exists. Android calls onCreate before onCreateView, so the
 * delegate is set before any view call reaches it.
 */
package com.teldevan.qdd.framework.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldevan.qdd.framework.view.IDelegate;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

/**
 * A fragment whose views live in a delegate of type T.
 */
public abstract class FragmentPresenter<T extends IDelegate> extends BaseFragment {
    public T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs a public no-argument constructor on the delegate class; an
            // abstract class or a missing constructor ends in the RuntimeException below.
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
        bindEvenListener();
    }
}
