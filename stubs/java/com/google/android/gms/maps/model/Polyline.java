// Stand-in for Google Maps' Polyline: a line on the stand-in map, which it can leave.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final Runnable onRemove;

    /** Made by the stand-in GoogleMap; onRemove takes the line off that map. */
    public Polyline(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}
