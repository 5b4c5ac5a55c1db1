// Stand-in for Yandex MapKit (com.yandex.mapkit.map.CameraListener): MapKit is not served (it is a native map renderer).
// Listener interface; Map keeps the registered ones in memory and calls them on every move().
package com.yandex.mapkit.map;

public interface CameraListener {

    void onCameraPositionChanged(Map map, CameraPosition cameraPosition,
            CameraUpdateSource cameraUpdateSource, boolean finished);
}
