// Stand-in for Yandex MapKit (com.yandex.mapkit.map.MapObjectTapListener): MapKit is not served (it is a native map renderer).
// Single-method listener (Kotlin lambdas convert to it); map objects keep the registered ones in memory.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public interface MapObjectTapListener {

    /** Returns true when the tap is handled. */
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
