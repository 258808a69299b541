// Stand-in for AMap's Polyline: a line on the stand-in map, which it can leave.
package com.amap.api.maps.model;

public class Polyline {
    private final Runnable onRemove;

    /** Made by the stand-in AMap; onRemove takes the line off that map. */
    public Polyline(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}
