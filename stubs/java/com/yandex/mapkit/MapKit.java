// Stand-in for Yandex MapKit (com.yandex.mapkit.MapKit): MapKit is not served (it is a native map renderer).
// The instance handed out by MapKitFactory; creates layers and records its start/stop state in memory.
package com.yandex.mapkit;

import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.traffic.TrafficLayer;
import com.yandex.mapkit.user_location.UserLocationLayer;

public class MapKit {

    private volatile boolean started;

    MapKit() {
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public TrafficLayer createTrafficLayer(MapWindow mapWindow) {
        return new TrafficLayer(mapWindow);
    }

    public UserLocationLayer createUserLocationLayer(MapWindow mapWindow) {
        return new UserLocationLayer(mapWindow);
    }
}
