/*
 * Stand-in for the AMap 2D map SDK's marker settings (com.amap.api.maps2d.model.MarkerOptions).
 * Each setter returns this options object.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    String snippet;
    boolean draggable;

    /** Where the marker stands. */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The marker's image. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The marker's snippet text, which its info window shows. */
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Whether the user may drag the marker. */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
