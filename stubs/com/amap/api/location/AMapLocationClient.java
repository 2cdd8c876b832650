/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient). It
 * reports the platform's last known location (LocationManager: GPS, then network) to its
 * listener on the main looper, or a fix with a non-zero error code when there is none. The
 * address comes from the platform's Geocoder, when there is one.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    /** Error code: the app may not read the location. */
    private static final int ERROR_NO_PERMISSION = 1;
    /** Error code: neither provider has a last known location. */
    private static final int ERROR_NO_LOCATION = 2;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the request settings for the next start. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Sets the listener that receives the fixes. */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts locating: the first fix follows on the main looper. */
    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    /** Stops locating; no fix is reported after this until the next start. */
    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    /** Stops locating and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        final Location fix;
        try {
            fix = lastKnownLocation();
        } catch (SecurityException e) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION, "no permission to read the location"));
            return;
        }
        if (fix == null) {
            deliver(new AMapLocation(ERROR_NO_LOCATION, "no last known location"));
        } else if (!option.needAddress || !Geocoder.isPresent()) {
            deliver(new AMapLocation(fix, ""));
        } else {
            lookUpAddress(fix);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return fix;
    }

    /**
     * Asks the Geocoder for the fix's address off the main thread, then delivers the fix on the
     * main looper. A failed look-up gives the fix with an empty address.
     */
    private void lookUpAddress(final Location fix) {
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1,
                    new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            deliverLater(fix, addresses);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            deliverLater(fix, null);
                        }
                    });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    } catch (Exception e) {
                        // no address for this fix
                    }
                    deliverLater(fix, addresses);
                }
            }).start();
        }
    }

    private void deliverLater(final Location fix, final List<Address> addresses) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(new AMapLocation(fix, addressText(addresses)));
            }
        });
    }

    /** The address lines of the first result, joined by spaces; "" when there is none. */
    private static String addressText(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }

    /**
     * Reports a fix if still started, after scheduling the next one (unless locating once), so
     * that a listener which stops the client also cancels that.
     */
    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        handler.removeCallbacks(locate);
        if (option.once) {
            started = false;
        } else {
            handler.postDelayed(locate, option.interval);
        }
        listener.onLocationChanged(location);
    }
}
