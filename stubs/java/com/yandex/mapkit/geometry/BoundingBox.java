// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.BoundingBox): MapKit is not served (it is a native map renderer).
// Plain value object held in memory: south-west and north-east corners.
package com.yandex.mapkit.geometry;

public class BoundingBox {

    private final Point southWest;
    private final Point northEast;

    public BoundingBox(Point southWest, Point northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public Point getSouthWest() {
        return southWest;
    }

    public Point getNorthEast() {
        return northEast;
    }

    @Override
    public String toString() {
        return "BoundingBox(" + southWest + ", " + northEast + ")";
    }
}
