// Stand-in for Yandex MapKit (com.yandex.mapkit.traffic.TrafficLayer): MapKit is not served (it is a native map renderer).
// Remembers whether traffic should be shown; nothing is drawn.
package com.yandex.mapkit.traffic;

import com.yandex.mapkit.map.MapWindow;

public class TrafficLayer {

    private final MapWindow mapWindow;
    private volatile boolean trafficVisible;

    public TrafficLayer(MapWindow mapWindow) {
        this.mapWindow = mapWindow;
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public boolean isTrafficVisible() {
        return trafficVisible;
    }

    public void setTrafficVisible(boolean trafficVisible) {
        this.trafficVisible = trafficVisible;
    }
}
