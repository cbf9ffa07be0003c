/*
 * Abstracts an HTTP client: async GET and POST deliver the body text or an error message through
 * Callback, and file downloads report start, progress, the saved file or an error through
 * FileCallback. Extending Serializable lets an implementation be stored in a Serializable field or
 * an Intent extra.
 */
package com.teldevan.qdd.service.update;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * 网络请求接口
 */
public interface HttpDownloadManager extends Serializable {

    /**
     * 异步get请求
     * */
    void asyncGet(@NonNull String url, @NonNull Map<String, String> params,  @NonNull Callback callback);

    /**
     * 异步post请求
     * */
    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    /**
     * 下载文件
     * */
    void download(@NonNull String url, @NonNull String destDir,@NonNull String fileName, @NonNull FileCallback callback);


    /**
     * 请求回调
     * */
    interface Callback {

        void onResponse(String data);

        void onError(String errDesc);
    }

    interface FileCallback {

        void onBefore();

        void onResponse(File file);

        /**
         * The total comes with each progress value, so a caller can show both.
         */
        void onProgress(float progress,long total);

        void onError(String errDesc);
    }
}
