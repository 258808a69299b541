// Stand-in for Google Maps' map: keeps the camera target, markers and polylines; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng target;

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker(options, () -> markers.remove(options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        return new Polyline(() -> polylines.remove(options));
    }
}
