// Stand-in for AMap's location client: hands on to Android's LocationManager (GPS provider).
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    private static final long INTERVAL_MS = 1000;

    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = location -> {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Asks for GPS fixes every second; they arrive on the main thread. */
    public void startLocation() {
        try {
            // The option's mode is never read here, so fixes always come from GPS alone, unlike
            // AMap, which follows the option's location mode.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MS, 0f,
                    updates, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no GPS updates: " + e);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
    }
}
