/*
 * Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener).
 * Callers implement it under either name: a(AMapLocation) or onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

public interface AMapLocationListener {

    /**
     * Receives each fix. The client calls this one; unless it is overridden it hands the fix on to
     * {@link #onLocationChanged}.
     */
    default void a(AMapLocation location) {
        onLocationChanged(location);
    }

    /** Receives each fix, for implementations that use this name. */
    default void onLocationChanged(AMapLocation location) {
    }
}
