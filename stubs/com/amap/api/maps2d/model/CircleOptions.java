/*
 * Stand-in for the AMap 2D map SDK's circle settings (com.amap.api.maps2d.model.CircleOptions).
 * Each setter returns this options object.
 */
package com.amap.api.maps2d.model;

public class CircleOptions {

    LatLng center;
    double radius;
    int strokeColor;
    int fillColor;
    float strokeWidth;

    /** The centre. */
    public CircleOptions a(LatLng center) {
        this.center = center;
        return this;
    }

    /** The radius in metres. */
    public CircleOptions a(double radius) {
        this.radius = radius;
        return this;
    }

    /** The outline colour. */
    public CircleOptions a(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /** The fill colour. */
    public CircleOptions b(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /** The outline width in pixels. */
    public CircleOptions a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
