/*
 * Stand-in for the AMap 2D map SDK's marker image (com.amap.api.maps2d.model.BitmapDescriptor):
 * either a bitmap or a default pin of a hue. The placeholder map draws neither.
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
