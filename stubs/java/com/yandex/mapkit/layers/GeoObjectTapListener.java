// Stand-in for Yandex MapKit (com.yandex.mapkit.layers.GeoObjectTapListener): MapKit is not served (it is a native map renderer).
// Single-method listener (Kotlin lambdas convert to it); Map keeps the registered ones in memory.
package com.yandex.mapkit.layers;

public interface GeoObjectTapListener {

    /** Returns true when the tap is handled. */
    boolean onObjectTap(GeoObjectTapEvent event);
}
