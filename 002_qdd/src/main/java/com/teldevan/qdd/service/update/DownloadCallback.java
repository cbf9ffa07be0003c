/*
 * Callbacks for one download: start, total size through setMax, progress, then finish or error.
 */
package com.teldevan.qdd.service.update;

public interface DownloadCallback {
    void onStart();
    void setMax(float max);
    void onProgress(float rate);
    void onFinish();
    void onError(String errDesc);

}
