/*
 * Stand-in for the AMap 2D map SDK's map (com.amap.api.maps2d.AMap). It keeps the camera
 * position, the markers, the circles and the listeners in memory; its MapView draws only a
 * placeholder and the open info window. A camera move that changes the position is reported to
 * the camera-change listener afterwards, on the main looper.
 */
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** Told how an animated camera move ended. */
    public interface CancelableCallback {
        /** The move reached its position. */
        void onFinish();

        /** Another camera move cut this one short. */
        void onCancel();
    }

    /** Draws a marker's info window. */
    public interface InfoWindowAdapter {
        /** The whole info window for the marker, or null to use {@link #getInfoContents}. */
        View getInfoWindow(Marker marker);

        /** The contents of the marker's info window. */
        View getInfoContents(Marker marker);
    }

    /** Told when the camera moves. */
    public interface OnCameraChangeListener {
        /** The camera is moving to the position. */
        void onCameraChange(CameraPosition position);

        /** The camera has come to rest at the position. */
        void onCameraChangeFinish(CameraPosition position);
    }

    /** Told when the user taps the map. */
    public interface OnMapClickListener {
        /** The point tapped. */
        void onMapClick(LatLng point);
    }

    /** Where the camera starts until the app moves it. */
    private static final CameraPosition START = new CameraPosition(new LatLng(39.9, 116.4), 10f, 0f, 0f);
    /** Width of the whole world in density-independent pixels at zoom 0. */
    private static final double TILE_SIZE = 256;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private CameraPosition camera = START;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private Runnable animation;
    private CancelableCallback animationCallback;

    AMap(MapView view) {
        this.view = view;
    }

    /** Moves the camera at once; an animated move still under way is cancelled. */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        moveTo(update.position);
    }

    /**
     * Moves the camera when the given time has passed, then tells the callback it finished. A
     * camera move made before then cancels this one and tells the callback so.
     */
    public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelAnimation();
        animationCallback = callback;
        animation = new Runnable() {
            @Override
            public void run() {
                animation = null;
                animationCallback = null;
                moveTo(update.position);
                callback.onFinish();
            }
        };
        handler.postDelayed(animation, durationMs);
    }

    /** Removes all markers and circles, and closes the info window. */
    public void clear() {
        markers.clear();
        circles.clear();
        view.showInfoWindow(null);
    }

    /** Adds a marker. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Adds a circle. */
    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    /** The map's control settings. */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Sets what draws the markers' info windows. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Sets the listener told of camera moves. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /** Sets the listener told of taps on the map. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /**
     * Opens the marker's info window (see {@link Marker#showInfoWindow()}): the adapter's whole window, or its
     * contents when it gives no window. Without an adapter there is nothing to show.
     */
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        view.showInfoWindow(window);
    }

    /**
     * A tap at (dx, dy) pixels from the centre of the view: the point there, on a Web Mercator
     * map centred on the camera target at the camera zoom, goes to the click listener.
     */
    void click(float dx, float dy) {
        if (mapClickListener == null) {
            return;
        }
        double world = TILE_SIZE * Math.pow(2, camera.zoom)
                * view.getResources().getDisplayMetrics().density;
        double sinLat = Math.sin(Math.toRadians(camera.target.latitude));
        double x = (camera.target.longitude + 180) / 360 * world + dx;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * world + dy;
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        mapClickListener.onMapClick(new LatLng(latitude, longitude));
    }

    /** Drops pending camera moves and notices (the view is destroyed). */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        animation = null;
        animationCallback = null;
    }

    private void cancelAnimation() {
        if (animation == null) {
            return;
        }
        handler.removeCallbacks(animation);
        CancelableCallback callback = animationCallback;
        animation = null;
        animationCallback = null;
        callback.onCancel();
    }

    /**
     * Takes the position; when it differs from the current one (centre or zoom), the listener is
     * told afterwards, so that a listener which moves the camera again does not re-enter here.
     */
    private void moveTo(final CameraPosition position) {
        if (position.target.latitude == camera.target.latitude
                && position.target.longitude == camera.target.longitude && position.zoom == camera.zoom) {
            return;
        }
        camera = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }
}
