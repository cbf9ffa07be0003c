/*
 * Shows a repayment plan as a vertical list built from PInvestRecordDetailBean items that the
 * caller passes in the intent extras under "lists". onCreate reads the extras, then initView sets
 * up the toolbar and RecyclerView, and initAdapter attaches a PInvestRecordDetailAdapter over the
 * same list object.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.PInvestRecordDetailAdapter;
import com.teldevan.qdd.object.bean.PInvestRecordDetailBean;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;

public class PersonalRepaymentPlanActivity extends BaseActivity {

    private ViewFinder mViewFinder;
    private RecyclerView mRecyclerview;
    private PInvestRecordDetailAdapter adapter;
    /**
     * Starts as an empty list so the adapter still has data when the activity is opened without
     * extras.
     */
    private ArrayList<PInvestRecordDetailBean> lists = new ArrayList<PInvestRecordDetailBean>();
    private View emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_plan);
        Bundle bundle = getIntent().getExtras();
        // When extras exist, the value under "lists" replaces the empty default, and
        // getSerializable returns null if that key is absent.
        if(bundle!=null)
        lists = (ArrayList<PInvestRecordDetailBean>)bundle.getSerializable("lists");
        mViewFinder = new ViewFinder(this);
        // initView must run first, because initAdapter sets the adapter on the RecyclerView that
        // initView looks up.
        initView();
        initAdapter();
    }
    private void initView(){
        mViewFinder.setText(R.id.tv_title,"还款计划");
        Toolbar mToolbar = (Toolbar)mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mRecyclerview = (RecyclerView)mViewFinder.find(R.id.swipe_target);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The empty-state view is inflated with no parent and gets its hint text here, but nothing
        // in this class attaches it to the list.
        emptyView = getLayoutInflater().inflate(R.layout.empty_integral,null);
        ((TextView)emptyView.findViewById(R.id.tv_hint)).setText("暂无还款记录");
    }
    private void initAdapter(){
        adapter = new PInvestRecordDetailAdapter(this,R.layout.item_p_invest_record,lists);
        mRecyclerview.setAdapter(adapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow, enabled in initView, closes the screen, and the call still
            // falls through to the superclass handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
