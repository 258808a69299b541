// Stand-in for AMap's CoordinateConverter: the stand-in map has data everywhere.
package com.amap.api.maps;

public class CoordinateConverter {
    /** Always true: the stand-in MapView can draw a track at any point. */
    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return true;
    }
}
