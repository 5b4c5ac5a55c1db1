// Stand-in for Yandex MapKit (com.yandex.mapkit.ScreenPoint): MapKit is not served (it is a native map renderer).
// Plain value object: a position in the map view in pixels (x right, y down).
package com.yandex.mapkit;

public class ScreenPoint {

    private final float x;
    private final float y;

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ScreenPoint(" + x + ", " + y + ")";
    }
}
