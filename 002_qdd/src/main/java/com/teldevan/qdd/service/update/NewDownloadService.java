/*
 * Runs one APK download when started with a "url" extra, writes the file into the download folder,
 * reports progress to a notification and to an optional bound callback, and launches the installer
 * on success. onStartCommand guards with the static isRunning flag, clears any old file, then
 * hands fileCallback to UrlDownloadManager, which copies the stream on a worker thread and posts
 * each event back to the main thread. end() resets the flag, removes the notification and stops
 * the service after both success and error, while onBind and onUnbind set and clear the client
 * callback that events are forwarded to.
 */
package com.teldevan.qdd.service.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.service.util.IOUtils;
import com.teldevan.qdd.service.util.InstallUtil;
import com.teldevan.qdd.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the new APK (extra "url") into AppConstant.downloadApkPath, shows the progress in a
 * notification and then hands the file to the installer. A bound client (the forced-update
 * dialog) follows the download through a DownloadCallback.
 */
public class NewDownloadService extends Service {
    /**
     * Static, so it is shared across the process. It is set before a download starts and cleared
     * by end() and onDestroy, so a second start command during a download is ignored instead of
     * writing the same file in parallel.
     */
    public static boolean isRunning = false;
    private static final String APK_NAME = "qianduoduo.apk";
    private static final String CHANNEL_ID = "app_update";
    /**
     * The same id on every update makes each notify replace the earlier notification instead of
     * adding a new one.
     */
    private static final int NOTIFY_ID = 2;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Set only while a client is bound; every forward checks for null because the download can run
     * with nobody bound.
     */
    private DownloadCallback callback;

    public class DownloadBinder extends Binder {
        public void setCallback(DownloadCallback downloadCallback) {
            callback = downloadCallback;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the callback stops events from reaching an unbound client; returning false
        // means a later bind goes through onBind again instead of onRebind.
        callback = null;
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a missing url and is caught by the empty check below.
        String url = intent == null ? null : intent.getStringExtra("url");
        // Checked before the url, so a duplicate start leaves the running download and the service
        // untouched.
        if (isRunning) {
            return START_NOT_STICKY;
        }
        // With nothing to fetch, the service stops at once instead of staying alive idle.
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        isRunning = true;
        // Deletes any leftover file of the same name and creates the folder before the output
        // stream is opened.
        IOUtils.clearApk(this, APK_NAME);
        new UrlDownloadManager().download(url, AppConstant.downloadApkPath, APK_NAME, fileCallback);
        return START_NOT_STICKY;
    }

    /**
     * All four events arrive on the main thread: onBefore is called directly from download, which
     * runs inside onStartCommand, and the rest are posted through a main-looper Handler.
     */
    private final HttpDownloadManager.FileCallback fileCallback = new HttpDownloadManager.FileCallback() {
        @Override
        public void onBefore() {
            showNotification(0);
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onProgress(float progress, long total) {
            // Progress arrives as a fraction, so 0.37 is shown as 37% in the notification.
            showNotification((int) (progress * 100));
            if (callback != null) {
                callback.setMax(total);
                callback.onProgress(progress);
            }
        }

        @Override
        public void onResponse(File file) {
            // The install intent carries FLAG_ACTIVITY_NEW_TASK, so it can still be launched from
            // this service context after end() has asked the service to stop.
            end();
            if (callback != null) {
                callback.onFinish();
            }
            InstallUtil.installApk(NewDownloadService.this, file.getAbsolutePath());
        }

        @Override
        public void onError(String errDesc) {
            end();
            // The toast is shown whether or not a client is bound, so the failure is visible even
            // when the download runs in the background.
            Tools.showToast(MyApplication.getGlobalContext(), "下载失败，请稍后重试");
            if (callback != null) {
                callback.onError(errDesc);
            }
        }
    };

    /**
     * The manager, the channel (Android O and later need one before notifying) and the builder are
     * created lazily on the first call; each call after that only updates the text and the bar.
     * setOnlyAlertOnce keeps repeated updates silent, and setOngoing keeps the notification from
     * being swiped away while the download runs.
     */
    private void showNotification(int percent) {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotifyManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                        NotificationManager.IMPORTANCE_LOW));
            }
            mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentTitle("钱多多")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        }
        mBuilder.setContentText("正在下载新版本 " + percent + "%").setProgress(100, percent, false);
        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
    }

    /**
     * Shared ending for the success and error paths.
     */
    private void end() {
        isRunning = false;
        if (mNotifyManager != null) {
            mNotifyManager.cancel(NOTIFY_ID);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared here in case the service is destroyed before end() runs.
        isRunning = false;
    }

    /**
     * Plain HttpURLConnection download on a worker thread; callbacks come on the main thread,
     * progress only when the whole percentage changes.
     */
    private static class UrlDownloadManager implements HttpDownloadManager {

        @Override
        public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback) {
            // Only download is implemented; the request methods of the interface throw.
            throw new UnsupportedOperationException("only download is used");
        }

        @Override
        public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback) {
            throw new UnsupportedOperationException("only download is used");
        }

        @Override
        public void download(@NonNull final String url, @NonNull final String destDir,
                             @NonNull final String fileName, @NonNull final FileCallback callback) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Called on the caller's thread before the worker starts, so the 0% notification
            // appears first.
            callback.onBefore();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(destDir, fileName);
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        // Any status other than 200 becomes an IOException with the text "HTTP
                        // <code>" and is reported through onError.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                        // getContentLength gives -1 when the length is unknown. Total is then not
                        // positive and percent stays 0, so no progress event is posted and the
                        // notification stays at 0% until the download finishes.
                        final long total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int lastPercent = 0;
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                // The long arithmetic keeps done * 100 from overflowing; for
                                // example, 3,500,000 bytes of 10,000,000 gives 35.
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                // Posting only when the whole percent changes limits progress
                                // events to about 100, instead of one for every 8 KB chunk.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onProgress(percent / 100f, total);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // The streams are closed before onResponse is posted, so the installer
                            // is handed a fully written file.
                            in.close();
                            out.close();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file);
                            }
                        });
                    } catch (final IOException e) {
                        // Any I/O failure, including the status check above, reaches onError on
                        // the main thread as the exception's toString.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e.toString());
                            }
                        });
                    } finally {
                        // Runs on both the success and the error path, so the connection is always
                        // released.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }).start();
        }
    }
}
