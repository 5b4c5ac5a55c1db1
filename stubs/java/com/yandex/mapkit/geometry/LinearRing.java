// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.LinearRing): MapKit is not served (it is a native map renderer).
// Plain value object held in memory: a closed ring of points.
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinearRing {

    private final List<Point> points;

    public LinearRing(List<Point> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public List<Point> getPoints() {
        return points;
    }
}
