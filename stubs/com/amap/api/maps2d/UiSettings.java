/*
 * Stand-in for the AMap 2D map SDK's control settings (com.amap.api.maps2d.UiSettings). The
 * placeholder map draws no controls; the setting is only kept.
 */
package com.amap.api.maps2d;

public class UiSettings {

    private boolean scaleControlsEnabled;

    UiSettings() {
    }

    /** Whether the map shows its scale bar. */
    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
