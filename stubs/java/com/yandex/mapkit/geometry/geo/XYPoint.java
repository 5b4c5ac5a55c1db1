// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.geo.XYPoint): MapKit is not served (it is a native map renderer).
// Plain value object: pixel coordinates on the world image at some zoom (x east, y down).
package com.yandex.mapkit.geometry.geo;

public class XYPoint {

    private final double x;
    private final double y;

    public XYPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "XYPoint(" + x + ", " + y + ")";
    }
}
