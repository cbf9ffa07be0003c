/* Stand-in for Umeng share's ShareAction (not served by any registry): nothing leaves the device; share() keeps
   what was shared in lastPlatform/lastMedia and reports success on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static SHARE_MEDIA lastPlatform;
    public static UMWeb lastMedia;

    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    /**
     * The activity goes unused here; the real ShareAction opens the chosen platform's app from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onCancel never fires here, unlike the real SDK when the user backs out of a share.
     */
    public void share() {
        if (media != null) {
            lastPlatform = platform;
            lastMedia = media;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (media == null) {
                    listener.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
