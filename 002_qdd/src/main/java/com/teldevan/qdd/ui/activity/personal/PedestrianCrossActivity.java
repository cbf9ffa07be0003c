package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.ViewFinder;

/**
 * Description : 提现 - 人行联行号说明
 * Explains what the interbank (CNAPS) number asked for by the ordinary withdrawal channel is and
 * how to find it. Static text only; nothing is returned to the withdrawal page.
 */
public class PedestrianCrossActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedestrian_cross);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "查询联行号");
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
