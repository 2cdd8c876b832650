/*
 * Stand-in for the AMap 2D map SDK's marker image factory
 * (com.amap.api.maps2d.model.BitmapDescriptorFactory).
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    /** The default pin in the given hue (0 is red). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }

    /** A marker image from a bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0f);
    }
}
