/*
 * Downloads an update package through the system DownloadManager and installs it when it finishes.
 * A bound client calls startDownload through the binder, which deletes any older copy, queues the
 * download to a fixed file and records its path by id; the client can then poll getProgress with
 * that id. A receiver registered in onCreate waits for the matching completion. It checks that the
 * package is signed with the same certificates as the running app, then sets file permissions and
 * starts the install; a failed download shows a toast.
 */
package com.teldevan.qdd.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.service.util.IOUtils;
import com.teldevan.qdd.service.util.InstallUtil;
import com.teldevan.qdd.service.util.SystemManager;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.Tools;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadService extends Service {
    private DownloadManager mDownloadManager;
    /**
     * Maps the download id, narrowed to int, to the absolute path of its destination file;
     * startDownload writes it and the receiver reads it.
     */
    private SparseArray<String> mApkPaths;
    /**
     * Only the latest download id is kept, so after a second startDownload the receiver ignores
     * the completion of the first.
     */
    private long downloadId;
    private DownloadFinishReceiver mReceiver;
    private DownloadBinder mBinder = new DownloadBinder();
    public class DownloadBinder extends Binder {
        /**
         * 开始下载
         * @param rUrl 下载链接
         * @return 返回下载id
         */
        public long startDownload(String rUrl){

            // Removes a leftover package first so the destination path is free for this download.
            IOUtils.clearApk(DownloadService.this, "qianduoduo.apk"); // 清除原生的安装包

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(rUrl));

            // Keeps the notification visible while the download runs and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setTitle("钱多多下载...");

            File file = new File(AppConstant.downloadApkPath, "qianduoduo.apk");

            request.setDestinationUri(Uri.fromFile(file));

            // enqueue returns at once with the id, and the transfer runs in the system download
            // service.
            downloadId = mDownloadManager.enqueue(request);

            // The receiver looks the path up with the same int cast, so both sides must narrow the
            // id the same way.
            mApkPaths.put((int) downloadId, file.getAbsolutePath());

            return downloadId;
        }

        /**
         * Reads the downloaded and total byte counts for the id and returns their percentage,
         * truncated toward zero; for example, 512 of 2048 bytes gives 0.25 * 100 = 25. If no row
         * matches the id, it returns 0.
         */
        public int getProgress( long rDownloadId){
            DownloadManager.Query query = new DownloadManager.Query()
                    .setFilterById(rDownloadId);
            Cursor cursor = null;
            int progress = 0;
            try {
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // 已经下载文件大小
                    int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // 下载文件的总大小
                    int bytes_total = cursor.getInt(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    progress = (int) (bytes_downloaded * 1.0f / bytes_total * 100);
                }

            } finally {
                // The cursor is closed even if a column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return progress;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any bind, so the binder methods can rely on mDownloadManager and
        // mApkPaths existing.
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        mApkPaths = new SparseArray<>();

        mReceiver = new DownloadFinishReceiver();
        // Receives every download completion in the system until the service is destroyed; the
        // receiver filters by id.
        registerReceiver(mReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // service.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind( Intent rIntent ) {

        return mBinder;
    }

    /**
     * Returns true only when the archive's set of signatures equals the installed app's set, and
     * order does not matter because both are compared as HashSets. An unreadable archive, a
     * missing or empty signature array, or a failed package lookup all return false.
     */
    private boolean hasSameSignature(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private class DownloadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Guards against any broadcast other than a download completion.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is the fallback when the extra is absent.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // only handle the download started by this service
                if (downloadId != completeDownloadId){
                    return;
                }
                DownloadManager.Query querry = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = mDownloadManager.query(querry);
                // Only the successful and failed statuses are handled; any other status leaves the
                // download untouched.
                if (cursor!=null && cursor.moveToFirst()){
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // 判断apk路径是否为空
                            String apkPath = mApkPaths.get((int) completeDownloadId);
                            LogUtil.d("download : "+apkPath);
                            if (!apkPath.isEmpty()){
                                // A package signed with different certificates is logged and
                                // skipped, never installed.
                                if (!hasSameSignature(context, apkPath)) {
                                    LogUtil.d("download : "+"apk signature mismatch");
                                    break;
                                }
                                // The file's permissions are set before the installer is launched
                                // on it.
                                SystemManager.setPermission(apkPath);
                                InstallUtil.installApk(context, apkPath);
                                break;
                            }
                            LogUtil.d("download : "+"apkPath is null");
                            break;
                        case DownloadManager.STATUS_FAILED:

                            // Uses the application context, so the toast does not depend on the
                            // receiver's context.
                            Tools.showToast(MyApplication.getGlobalContext(), "下载失败");
                            break;
                    }
                }

            }
        }
    }

}
