/*
 * Offers a new version and starts its download. onCreate reads the model and sets force. A click
 * on the update button always starts NewDownloadService with the URL; only in the forced case does
 * it also bind, so the service's binder receives downloadCallback, which turns download events
 * into button text. A normal update finishes at once. A forced one hides cancel and ignores Back,
 * so the screen stays open.
 */
package com.teldevan.qdd.ui.activity.other;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.sqlmodel.UpdateModel;
import com.teldevan.qdd.service.update.DownloadCallback;
import com.teldevan.qdd.service.update.NewDownloadService;

/**
 * Dialog-style screen offering a new version (extra "update" = UpdateModel). "立即更新" starts
 * NewDownloadService with the APK url. A normal update then closes and downloads in the background;
 * a forced one (update_force "1") cannot be closed and shows the download progress.
 */
public class UpdateDialogActivity extends ActivityPresenter<UpdateDialogDelegate> {
    /**
     * Process-wide flag, true from onCreate to onDestroy of an instance.
     */
    public static boolean isShowing = false;
    private UpdateModel model;
    private boolean force;
    private boolean bound;
    private final DownloadCallback downloadCallback = new DownloadCallback() {
        // Total size from setMax, treated as bytes by the MB conversion below; it stays 0 until
        // set.
        private float max;

        @Override
        public void onStart() {
            viewDelegate.setUpdateButton("正在下载…", false);
        }

        @Override
        public void setMax(float max) {
            this.max = max;
        }

        @Override
        public void onProgress(float rate) {
            // The size text appears only once max is positive. For example, max 5,242,880 and rate
            // 0.5 give "正在下载 50%（共5.0M）".
            String size = max > 0 ? String.format("（共%.1fM）", max / 1024 / 1024) : "";
            viewDelegate.setUpdateButton("正在下载 " + (int) (rate * 100) + "%" + size, false);
        }

        @Override
        public void onFinish() {
            // Re-enabled after finishing; a tap then starts the service again with the same URL.
            viewDelegate.setUpdateButton("立即更新", true);
        }

        @Override
        public void onError(String errDesc) {
            // Re-enables the button, so "重新下载" repeats the same click path.
            viewDelegate.setUpdateButton("重新下载", true);
        }
    };
    private final ServiceConnection connection = new ServiceConnection() {
        // Casts the binder to NewDownloadService's and hands it the callback, so progress reaches
        // this screen.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((NewDownloadService.DownloadBinder) service).setCallback(downloadCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected Class<UpdateDialogDelegate> getDelegateClass() {
        return UpdateDialogDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        model = (UpdateModel) getIntent().getSerializableExtra("update");
        // Only the exact string "1" forces an update; null or any other value allows cancel.
        force = "1".equals(model.getUpdate_force());
        viewDelegate.setUpdate(model.getVersion_currect(), model.getUpdate_desc(), force);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.tv_update, R.id.tv_cancel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_update:
                Intent intent = new Intent(this, NewDownloadService.class);
                intent.putExtra("url", model.getUrl());
                // Started as well as bound, so the download keeps running after this activity
                // unbinds and closes.
                startService(intent);
                if (force) {
                    // The guard prevents binding twice on repeated taps and records whether
                    // onDestroy must unbind. If bindService returns false, the flag stays false
                    // and a later tap tries again.
                    if (!bound) {
                        bound = bindService(intent, connection, BIND_AUTO_CREATE);
                    }
                    // Disables the button at once, so it cannot be tapped again until onFinish or
                    // onError re-enables it.
                    viewDelegate.setUpdateButton("正在下载…", false);
                } else {
                    viewDelegate.toast("新版本正在后台下载");
                    finish();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing for a forced update.
        if (!force) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
        // Unbinds only after a successful bind; the started service keeps running after this.
        if (bound) {
            unbindService(connection);
        }
    }
}
