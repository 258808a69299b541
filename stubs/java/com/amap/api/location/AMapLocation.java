// Stand-in for AMap's location fix: an android Location with the few AMap fields the app reads.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocation extends Location {
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int GPS_ACCURACY_GOOD = 1;
    private static final int GPS_ACCURACY_BAD = 0;
    private static final int GPS_ACCURACY_UNKNOWN = -1;
    private static final float GOOD_ACCURACY_METRES = 10f;

    AMapLocation(Location location) {
        super(location);
    }

    /** Satellites used for the fix, from the provider's extras; 0 when not given. */
    public int getSatellites() {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt("satellites", 0);
    }

    /** Every fix here comes from the GPS provider. */
    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    /** Good when the GPS fix is within 10 m, bad when worse, unknown without an accuracy. */
    public int getGpsAccuracyStatus() {
        if (!LocationManager.GPS_PROVIDER.equals(getProvider()) || !hasAccuracy()) {
            return GPS_ACCURACY_UNKNOWN;
        }
        return getAccuracy() <= GOOD_ACCURACY_METRES ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
    }

    /** Fixes are only handed on when Android has one, so there is never an error. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }
}
