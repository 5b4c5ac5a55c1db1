// Stand-in for Yandex MapKit (com.yandex.mapkit.map.InputListener): MapKit is not served (it is a native map renderer).
// Listener interface; Map keeps the registered ones in memory (see Map.getInputListeners) for the host to call.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public interface InputListener {

    void onMapTap(Map map, Point point);

    void onMapLongTap(Map map, Point point);
}
