// Stand-in for Google Maps Android API (com.google.android.gms.maps.CameraUpdate): describes a
// camera change; the GoogleMap stand-in applies it to its recorded camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    /** zoom NaN keeps the current zoom; bounds non-null fits the bounds instead. */
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * The new position for a map of mapWidth x mapHeight pixels. Bounds are centred in the view
     * and zoomed so that they fit inside it less the padding on every side.
     */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
        if (bounds == null) {
            float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
            return new CameraPosition(target, newZoom, current.tilt, current.bearing);
        }
        int w = width > 0 ? width : mapWidth;
        int h = height > 0 ? height : mapHeight;
        double west = Projection.lngToX(bounds.southwest.longitude);
        double east = Projection.lngToX(bounds.northeast.longitude);
        double spanX = east - west;
        if (spanX < 0) spanX += 1.0;
        double north = Projection.latToY(bounds.northeast.latitude);
        double south = Projection.latToY(bounds.southwest.latitude);
        double spanY = south - north;
        double centerX = west + spanX / 2.0;
        if (centerX >= 1.0) centerX -= 1.0;
        LatLng center = new LatLng(Projection.yToLat(north + spanY / 2.0), Projection.xToLng(centerX));

        double availableW = Math.max(1, w - 2 * padding);
        double availableH = Math.max(1, h - 2 * padding);
        double tile = 256.0 * density;
        double zoomX = spanX > 0 ? log2(availableW / (spanX * tile)) : Double.POSITIVE_INFINITY;
        double zoomY = spanY > 0 ? log2(availableH / (spanY * tile)) : Double.POSITIVE_INFINITY;
        double fit = Math.min(zoomX, zoomY);
        float newZoom = Double.isInfinite(fit) ? Float.MAX_VALUE : (float) fit;
        return new CameraPosition(center, newZoom, 0f, 0f);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
