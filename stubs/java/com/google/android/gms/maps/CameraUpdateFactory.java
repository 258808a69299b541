// Stand-in for Google Maps' CameraUpdateFactory: makes camera moves for the stand-in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target);
    }
}
