// Stand-in for Yandex MapKit (helper of com.yandex.mapkit.geometry.geo.Projections): MapKit is not served (it is a native map renderer).
// Mercator maths on an ellipsoid of the given eccentricity (0 gives the spherical Web Mercator).
package com.yandex.mapkit.geometry.geo;

import com.yandex.mapkit.geometry.Point;

final class MercatorProjection implements Projection {

    static final double TILE_SIZE = 256.0;

    private final double eccentricity;

    MercatorProjection(double eccentricity) {
        this.eccentricity = eccentricity;
    }

    @Override
    public XYPoint worldToXY(Point point, int zoom) {
        double size = worldSize(zoom);
        return new XYPoint(normalizedX(point.getLongitude()) * size, normalizedY(point.getLatitude()) * size);
    }

    @Override
    public Point xyToWorld(XYPoint xyPoint, int zoom) {
        double size = worldSize(zoom);
        double longitude = xyPoint.getX() / size * 360.0 - 180.0;
        // Mercator ordinate in radians; 0 on the equator, positive to the north.
        double mercatorY = (0.5 - xyPoint.getY() / size) * 2.0 * Math.PI;
        return new Point(latitudeOf(mercatorY), longitude);
    }

    private static double worldSize(int zoom) {
        return TILE_SIZE * Math.pow(2.0, zoom);
    }

    /** 0 at longitude -180, 1 at +180. */
    private static double normalizedX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the top edge of the world, 1 at the bottom; clamped to the world image. */
    private double normalizedY(double latitude) {
        double phi = Math.toRadians(latitude);
        double eSin = eccentricity * Math.sin(phi);
        double mercatorY = Math.log(Math.tan(Math.PI / 4.0 + phi / 2.0)
                * Math.pow((1.0 - eSin) / (1.0 + eSin), eccentricity / 2.0));
        double y = 0.5 - mercatorY / (2.0 * Math.PI);
        if (Double.isNaN(y)) {
            return latitude > 0 ? 0.0 : 1.0;
        }
        return Math.max(0.0, Math.min(1.0, y));
    }

    /** Inverse of the ellipsoidal Mercator ordinate, by fixed-point iteration. */
    private double latitudeOf(double mercatorY) {
        double t = Math.exp(-mercatorY);
        double phi = Math.PI / 2.0 - 2.0 * Math.atan(t);
        for (int i = 0; i < 20; i++) {
            double eSin = eccentricity * Math.sin(phi);
            double next = Math.PI / 2.0
                    - 2.0 * Math.atan(t * Math.pow((1.0 - eSin) / (1.0 + eSin), eccentricity / 2.0));
            if (Math.abs(next - phi) < 1e-12) {
                phi = next;
                break;
            }
            phi = next;
        }
        return Math.toDegrees(phi);
    }
}
