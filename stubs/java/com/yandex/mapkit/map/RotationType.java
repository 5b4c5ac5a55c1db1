// Stand-in for Yandex MapKit (com.yandex.mapkit.map.RotationType): MapKit is not served (it is a native map renderer).
// How an icon turns with the map (only a type for the IconStyle constructor here).
package com.yandex.mapkit.map;

public enum RotationType {
    NO_ROTATION,
    ROTATE
}
