/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): a platform
 * Location with an error code, an error text and an address.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final String address;

    /** A successful fix made from the platform's location. */
    AMapLocation(Location fix, String address) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.address = address;
    }

    /** A failed fix: no coordinates, a non-zero error code. */
    AMapLocation(int errorCode, String errorInfo) {
        super("none");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.address = "";
    }

    /** The error code: 0 for a fix, non-zero when there is none. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The error text. */
    public String getErrorInfo() {
        return errorInfo;
    }

    /** The address of the fix, or "" when none was asked for or none is known. */
    public String getAddress() {
        return address;
    }
}
