/*
 * Menu screen listing four calculators; tapping a row opens that calculator's activity through
 * BaseActivity's startActivty. onCreate sets up the toolbar, using the more_tools string as the
 * title, finds the four rows and then registers this activity as their click listener. onClick
 * maps each row id to one activity class.
 */
package com.teldevan.qdd.ui.activity.more.financial;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.ViewFinder;

/**
 * <h1>金融计算器</h1>
 */
public class FinancialToolsActivity extends BaseActivity {
    /**
     * One row per calculator; onClick pairs each row's id with exactly one activity class.
     */
    private RelativeLayout mRelSyjs;
    private RelativeLayout mRelSjjs;
    private RelativeLayout mRelCklvjs;
    private RelativeLayout mRelMjjdjs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial);
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title,getString(R.string.more_tools));
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mRelSyjs = (RelativeLayout) mViewFinder.find(R.id.relative_syjs);
        mRelSjjs = (RelativeLayout) mViewFinder.find(R.id.relative_sjjs);
        mRelCklvjs = (RelativeLayout) mViewFinder.find(R.id.relative_cklvjs);
        mRelMjjdjs = (RelativeLayout) mViewFinder.find(R.id.relative_mjjdjs);
        setClickListener();
    }

    /**
     * Must run after the rows are found in onCreate, because it calls methods on each of them.
     */
    private void setClickListener() {
        mRelSyjs.setOnClickListener(this);
        mRelSjjs.setOnClickListener(this);
        mRelCklvjs.setOnClickListener(this);
        mRelMjjdjs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity first, then routes by view id.
        super.onClick(v);
        switch (v.getId()) {
            // An id that matches none of the four rows falls through and does nothing.
            case R.id.relative_syjs:
                startActivty(FinancialSyjsActivity.class);
                break;
            case R.id.relative_sjjs:
                startActivty(FinancialSjjsActivity.class);
                break;
            case R.id.relative_cklvjs:
                startActivty(FinancialCkLLjsActivity.class);
                break;
            case R.id.relative_mjjdjs:
                startActivty(FinancialMJJDjsActivity.class);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the menu; every item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
