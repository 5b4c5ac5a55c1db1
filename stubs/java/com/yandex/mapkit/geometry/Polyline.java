// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.Polyline): MapKit is not served (it is a native map renderer).
// Plain value object held in memory: an open line of points.
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline {

    private final List<Point> points;

    public Polyline(List<Point> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public List<Point> getPoints() {
        return points;
    }
}
