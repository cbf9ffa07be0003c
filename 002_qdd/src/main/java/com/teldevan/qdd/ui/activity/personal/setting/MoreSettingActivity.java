/*
 * Shows the "more settings" screen with three rows: notification settings, cache clearing and
 * rating the app in the market. The cache size is computed by DataCleanManager when the screen
 * opens and kept in cacheSize. Clearing first asks for confirmation in a TwoBtnDialog; confirming
 * runs MyAsyncTask, which deletes the cache off the main thread and then measures and shows the
 * new size. The notification label is refreshed from JPush's stopped state on every onResume, so
 * it shows changes made in NotificationActivity.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.DataCleanManager;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

public class MoreSettingActivity extends BaseActivity {

    private TwoBtnDialog twoDialog;
    private TextView mTvCacheSize, mTvNotification;
    /**
     * Holds the last computed size text and decides whether there is anything to clear; it stays
     * null if the first size calculation throws.
     */
    private String cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);

        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title, "更多设置");

        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mViewFinder.find(R.id.relative_notification).setOnClickListener(this);
        mViewFinder.find(R.id.relative_clear).setOnClickListener(this);
        mViewFinder.find(R.id.relative_grade).setOnClickListener(this);

        mTvCacheSize = mViewFinder.find(R.id.tv_cache_size);
        mTvNotification = mViewFinder.find(R.id.tv_notification);

        initData();
    }

    private void initData() {
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this);
            mTvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked in onResume rather than onCreate, so the label updates when the user returns
        // from NotificationActivity.
        setNotificationData(!JPushInterface.isPushStopped(this));
    }

    public void setNotificationData(boolean isPush) {
        if (isPush) {
            mTvNotification.setText("开启");
        } else {
            mTvNotification.setText("关闭");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_notification:
                startActivty(NotificationActivity.class);
                break;
            case R.id.relative_clear:
                // The check matches the exact text "0KB"; any other size text opens the
                // confirmation dialog.
                if (cacheSize.equals("0KB")) {
                    Tools.showToast(MyApplication.getGlobalContext(), "当前没有缓存数据");
                } else {
                    if (twoDialog == null) {
                        twoDialog = new TwoBtnDialog(this, this);
                    }
                    twoDialog.showDilog("提示", "确定要清除 " + cacheSize + " 缓存数据吗？");
                }
                break;
            case R.id.relative_grade: {
                try {
                    // The market URI opens this package's store page. If no app handles it,
                    // startActivity throws, and the catch shows a toast instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intents);
                } catch (Exception e) {
                    Tools.showToast(MyApplication.getGlobalContext(), "请先安装应用市场");
                    e.printStackTrace();
                }
            }
            break;
            case R.id.tv_two_btn_confirm: {
                // The confirm click comes from the dialog created in the relative_clear case.
                twoDialog.close();
                MyAsyncTask task = new MyAsyncTask();
                task.execute();
            }
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        twoDialog = null;
    }

    private class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog and closeDialog come from BaseActivity and show a progress dialog around
            // the background clear.
            showDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // This runs on a worker thread and uses the application context rather than the
            // activity.
            DataCleanManager.clearAllCache(MyApplication.getContext());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            closeDialog();
            try {
                Tools.showToast(MyApplication.getGlobalContext(), "缓存已清除");
                // Stores the new size in cacheSize as well, so the next tap on clear sees it, for
                // example "0KB".
                mTvCacheSize.setText(cacheSize = DataCleanManager.getTotalCacheSize(MoreSettingActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
