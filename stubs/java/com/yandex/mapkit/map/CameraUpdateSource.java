// Stand-in for Yandex MapKit (com.yandex.mapkit.map.CameraUpdateSource): MapKit is not served (it is a native map renderer).
// Who moved the camera: the user's gestures or the application (every move() here is APPLICATION).
package com.yandex.mapkit.map;

public enum CameraUpdateSource {
    GESTURES,
    APPLICATION
}
