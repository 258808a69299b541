// Stand-in for AMap's map: keeps the camera, markers and polylines, and draws them plainly.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng target;
    private float zoom = 10f;

    AMap(MapView view) {
        this.view = view;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.postInvalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        view.postInvalidate();
        return new Marker(options, () -> {
            markers.remove(options);
            view.postInvalidate();
        });
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.postInvalidate();
        return new Polyline(() -> {
            polylines.remove(options);
            view.postInvalidate();
        });
    }

    /**
     * Draws the polylines, then the markers, projected plainly (equirectangular, 256 px for the
     * world at zoom 0) around the camera target at the view's centre.
     */
    void draw(Canvas canvas, int width, int height) {
        if (target == null) {
            return;
        }
        for (PolylineOptions line : polylines) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            path.moveTo(x(points.get(0), width), y(points.get(0), height));
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(x(points.get(i), width), y(points.get(i), height));
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        for (MarkerOptions marker : markers) {
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            // A marker without an icon is not drawn here, unlike AMap, which shows its default
            // marker.
            if (bitmap == null || marker.getPosition() == null) {
                continue;
            }
            canvas.drawBitmap(bitmap,
                    x(marker.getPosition(), width) - marker.getAnchorU() * bitmap.getWidth(),
                    y(marker.getPosition(), height) - marker.getAnchorV() * bitmap.getHeight(),
                    null);
        }
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    private float x(LatLng point, int width) {
        double east = (point.longitude - target.longitude) * Math.cos(Math.toRadians(target.latitude));
        return (float) (width / 2.0 + east * pixelsPerDegree());
    }

    private float y(LatLng point, int height) {
        return (float) (height / 2.0 - (point.latitude - target.latitude) * pixelsPerDegree());
    }
}
