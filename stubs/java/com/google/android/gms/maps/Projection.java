// Stand-in for Google Maps Android API (com.google.android.gms.maps.Projection): a Web-Mercator
// conversion between LatLng and screen pixels for the camera and view size at the time it was taken
// (256 dp world at zoom 0, camera target at the view centre, bearing and tilt ignored).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        this.centerX = lngToX(camera.target.longitude) * worldSize;
        this.centerY = latToY(camera.target.latitude) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = lngToX(location.longitude) * worldSize - centerX;
        // The shorter way round the world, so points just across the antimeridian stay near.
        if (dx > worldSize / 2) dx -= worldSize;
        if (dx < -worldSize / 2) dx += worldSize;
        double dy = latToY(location.latitude) * worldSize - centerY;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (centerX + point.x - width / 2.0) / worldSize;
        double y = (centerY + point.y - height / 2.0) / worldSize;
        return new LatLng(yToLat(y), xToLng(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds;
        if (width >= worldSize) {
            // The whole world fits across the view: every longitude is visible.
            bounds = new LatLngBounds(new LatLng(nearLeft.latitude, -180.0),
                    new LatLng(farRight.latitude, Math.nextDown(180.0)));
        } else {
            bounds = new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude),
                    new LatLng(farRight.latitude, farRight.longitude));
        }
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Longitude to the unit world x in [0, 1]. */
    static double lngToX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    /** Latitude to the unit world y in [0, 1], 0 at the north edge (about 85.05 degrees). */
    static double latToY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double xToLng(double x) {
        return x * 360.0 - 180.0;
    }

    static double yToLat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
