// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.BoundingBoxHelper): MapKit is not served (it is a native map renderer).
// Plain min/max arithmetic on latitude and longitude (no antimeridian wrapping).
package com.yandex.mapkit.geometry;

public final class BoundingBoxHelper {

    private BoundingBoxHelper() {
    }

    /** A box of zero size around one point. */
    public static BoundingBox getBounds(Point point) {
        return new BoundingBox(point, point);
    }

    /** The smallest box holding both boxes. */
    public static BoundingBox getBounds(BoundingBox first, BoundingBox second) {
        Point southWest = new Point(
                Math.min(first.getSouthWest().getLatitude(), second.getSouthWest().getLatitude()),
                Math.min(first.getSouthWest().getLongitude(), second.getSouthWest().getLongitude()));
        Point northEast = new Point(
                Math.max(first.getNorthEast().getLatitude(), second.getNorthEast().getLatitude()),
                Math.max(first.getNorthEast().getLongitude(), second.getNorthEast().getLongitude()));
        return new BoundingBox(southWest, northEast);
    }
}
