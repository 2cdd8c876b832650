/*
 * Stand-in for the AMap 2D map SDK's coordinate (com.amap.api.maps2d.model.LatLng): a latitude
 * ({@code latitude}) and a longitude ({@code longitude}) in degrees, parcelable so that a screen can keep it.
 */
package com.amap.api.maps2d.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {

    /** Latitude in degrees. */
    public final double latitude;
    /** Longitude in degrees. */
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source.readDouble(), source.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
