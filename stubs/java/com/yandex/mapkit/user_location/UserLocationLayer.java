// Stand-in for Yandex MapKit (com.yandex.mapkit.user_location.UserLocationLayer): MapKit is not served (it is a native map renderer).
// Keeps the heading flag, the anchor and the object listener in memory; there is no location source, so
// cameraPosition() gives null (no known user position).
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.MapWindow;

public class UserLocationLayer {

    private final MapWindow mapWindow;
    private volatile boolean headingEnabled = true;
    private volatile UserLocationObjectListener objectListener;

    public UserLocationLayer(MapWindow mapWindow) {
        this.mapWindow = mapWindow;
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public boolean isHeadingEnabled() {
        return headingEnabled;
    }

    public void setHeadingEnabled(boolean headingEnabled) {
        this.headingEnabled = headingEnabled;
    }

    /** Drops a custom anchor; none is ever kept here, so there is nothing to reset. */
    public void resetAnchor() {
    }

    public void setObjectListener(UserLocationObjectListener listener) {
        this.objectListener = listener;
    }

    /** Stand-in hook: the registered listener, for the host side to call. */
    public UserLocationObjectListener getObjectListener() {
        return objectListener;
    }

    /** The camera centred on the user, or null while the user's position is unknown (always here). */
    public CameraPosition cameraPosition() {
        return null;
    }
}
