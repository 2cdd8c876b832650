/*
 * Stand-in for the AMap location SDK's request settings
 * (com.amap.api.location.AMapLocationClientOption). The settings that change what this stand-in
 * does are once, interval and need-address; the others have nothing to act on here.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    /** How a fix is found. The one mode here reads the GPS fix, then the network one. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean once = false;
    long interval = 2000L;
    boolean needAddress = true;

    /** Sets the location mode; there is only the one. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** Whether mock locations are allowed. No effect here. */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    /** One fix and stop (true), or a fix every {@link #setInterval(long) interval} (false, the default). */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.once = onceLocation;
        return this;
    }

    /** Whether each fix carries an address (default true). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** Whether to start an active Wi-Fi scan. No effect here. */
    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    /** Whether a cached fix may be used. No effect here: every fix is the last known location. */
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }

    /** Milliseconds between fixes when not locating once (default 2000). */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
