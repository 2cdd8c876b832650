/*
 * Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction). Sharing is
 * not available here: share() tells the listener so through its error callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** The platform to share to. */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** The text to share. It goes nowhere: there is no platform to take it. */
    public ShareAction withText(String text) {
        return this;
    }

    /** The image to share. It goes nowhere: there is no platform to take it. */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /** The listener told how the share went. */
    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shares: on the main looper the listener hears onStart, then onError, since no platform can
     * be reached from here.
     */
    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, new UnsupportedOperationException(
                        "Sharing to " + platform + " is not available here"));
            }
        });
    }
}
