/*
 * Hosts the registration steps in one container. It starts with RegOneFragment tagged "stepOne".
 * When a RegRequest arrives over EventBus, it replaces that step with a RegTwoFragment tagged
 * "stepTwo" that carries the request as "obj". Registration with EventBus happens in
 * onActivityCreated and is undone in onDestroy.
 */
package com.teldevan.qdd.ui.fragment.reg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldevan.qdd.R;
import com.teldevan.qdd.object.request.RegRequest;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册流程容器，承载注册各步骤的Fragment
 */

public class RegFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.framelayout,null);
    }

    private FragmentManager manager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // Uses the activity's fragment manager, so the steps live beside this fragment rather than
        // inside it.
        manager = mContext.getSupportFragmentManager();
        // Skipped after a restore so the restored step is kept instead of being replaced by step
        // one.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void loadFragment() {
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.container, new RegOneFragment(),"stepOne");
        ft.commit();
    }

    public RegTwoFragment getChildFragment(){
        // Returns null until the second step has been shown.
        return (RegTwoFragment) manager.findFragmentByTag("stepTwo");
    }


    /**
     * 接收当前类里面的子Fragment发送的数据
     */
    @Subscribe
    public void onEventMainThread(RegRequest request) {
        // Step two gets the request under "obj", the same key the find-password step reads.
        RegTwoFragment fragment = new RegTwoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("obj", request);
        fragment.setArguments(mBundle);
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.container, fragment,"stepTwo");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
