/*
 * Stand-in for the Umeng share SDK's shared image (com.umeng.socialize.media.UMImage). Nothing is
 * shared here, so the image is not fetched or kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /** An image to share, by its URL. */
    public UMImage(Context context, String imageUrl) {
    }
}
