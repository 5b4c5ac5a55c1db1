// Stand-in for Yandex MapKit (com.yandex.mapkit.map.MapObject): MapKit is not served (it is a native map renderer).
// Base of the in-memory map objects: user data, z-index, visibility, tap listeners and validity (false once removed).
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MapObject {

    private final List<MapObjectTapListener> tapListeners = new CopyOnWriteArrayList<>();
    private volatile MapObjectCollection parent;
    private volatile Object userData;
    private volatile float zIndex;
    private volatile boolean visible = true;
    private volatile boolean valid = true;

    MapObject(MapObjectCollection parent) {
        this.parent = parent;
    }

    /** The collection holding this object, or null for a root collection or a removed object. */
    public MapObjectCollection getParent() {
        return parent;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** False once the object was removed from its collection or the collection was cleared. */
    public boolean isValid() {
        return valid;
    }

    public void addTapListener(MapObjectTapListener listener) {
        if (listener != null && !tapListeners.contains(listener)) {
            tapListeners.add(listener);
        }
    }

    public void removeTapListener(MapObjectTapListener listener) {
        tapListeners.remove(listener);
    }

    /** Stand-in hook: the registered tap listeners, for the host side to call. */
    public List<MapObjectTapListener> getTapListeners() {
        return new ArrayList<>(tapListeners);
    }

    void invalidate() {
        valid = false;
        parent = null;
    }
}
