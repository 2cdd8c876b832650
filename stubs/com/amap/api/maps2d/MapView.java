/*
 * Stand-in for the AMap 2D map SDK's map view (com.amap.api.maps2d.MapView). There are no map
 * tiles here: the view is a plain placeholder that holds an AMap (camera, markers, listeners) and
 * shows the info window a marker opens. A tap reports the point under it to the map's click
 * listener.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    /** The placeholder's colour: a pale land colour. */
    private static final int PLACEHOLDER_COLOR = 0xFFEDEAE2;

    private final AMap map;
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
        map = new AMap(this);
    }

    /** The map this view shows. */
    public AMap getMap() {
        return map;
    }

    /** Lifecycle: the activity was created. Nothing to restore: the map lives in memory. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Lifecycle: the activity resumed. Nothing to do for a placeholder. */
    public void onResume() {
    }

    /** Lifecycle: the activity paused. Nothing to do for a placeholder. */
    public void onPause() {
    }

    /** Lifecycle: the activity saves its state. Nothing to save: the map lives in memory. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Lifecycle: the activity is destroyed; pending camera moves and callbacks are dropped. */
    public void onDestroy() {
        map.destroy();
    }

    /** Shows the given info window at the centre, in place of the one shown; null hides it. */
    void showInfoWindow(View view) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** A tap: the map reports the point under it, measured from the centre of the view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }
}
