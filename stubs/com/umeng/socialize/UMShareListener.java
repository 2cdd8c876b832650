/*
 * Stand-in for the Umeng share SDK's share result listener (com.umeng.socialize.UMShareListener).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    /** The share began. */
    void onStart(SHARE_MEDIA platform);

    /** The share went through. */
    void onResult(SHARE_MEDIA platform);

    /** The share failed. */
    void onError(SHARE_MEDIA platform, Throwable t);

    /** The user cancelled the share. */
    void onCancel(SHARE_MEDIA platform);
}
