// Stand-in for Yandex MapKit (com.yandex.mapkit.map.MapWindow): MapKit is not served (it is a native map renderer).
// The window a MapView hands to layers; just gives access to its Map.
package com.yandex.mapkit.map;

public class MapWindow {

    private final Map map;

    public MapWindow(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }
}
