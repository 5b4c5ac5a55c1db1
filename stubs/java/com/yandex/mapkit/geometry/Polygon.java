// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.Polygon): MapKit is not served (it is a native map renderer).
// Plain value object held in memory: an outer ring and inner rings (holes).
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polygon {

    private final LinearRing outerRing;
    private final List<LinearRing> innerRings;

    public Polygon(LinearRing outerRing, List<LinearRing> innerRings) {
        this.outerRing = outerRing;
        this.innerRings = Collections.unmodifiableList(new ArrayList<>(innerRings));
    }

    public LinearRing getOuterRing() {
        return outerRing;
    }

    public List<LinearRing> getInnerRings() {
        return innerRings;
    }
}
