/*
 * Stand-in for the AMap 2D map SDK's marker (com.amap.api.maps2d.model.Marker): a marker that a
 * map holds, made from its MarkerOptions.
 */
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {

    private final AMap map;
    private final MarkerOptions options;

    /** Made by {@link AMap#addMarker}. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    /** The snippet text given in the options. */
    public String getSnippet() {
        return options.snippet;
    }

    /** Shows this marker's info window, as the map's info window adapter draws it. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
