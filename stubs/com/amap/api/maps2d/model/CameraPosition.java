/*
 * Stand-in for the AMap 2D map SDK's camera position (com.amap.api.maps2d.model.CameraPosition):
 * the map's centre ({@code target}) and zoom level ({@code zoom}).
 */
package com.amap.api.maps2d.model;

public class CameraPosition {

    /** The point at the centre of the map. */
    public final LatLng target;
    /** The zoom level. */
    public final float zoom;

    /**
     * A flat map draws neither tilt nor bearing, so those two are not kept.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
