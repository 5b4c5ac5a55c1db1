// Stand-in for Yandex MapKit (com.yandex.mapkit.user_location.UserLocationView): MapKit is not served (it is a native map renderer).
// The user's marker parts held in memory: pin, arrow (placemarks) and accuracy circle.
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;

public class UserLocationView {

    private final PlacemarkMapObject pin;
    private final PlacemarkMapObject arrow;
    private final CircleMapObject accuracyCircle = new CircleMapObject();

    public UserLocationView() {
        MapObjectCollection parts = new MapObjectCollection();
        pin = parts.addPlacemark(new Point(0.0, 0.0));
        arrow = parts.addPlacemark(new Point(0.0, 0.0));
    }

    public PlacemarkMapObject getPin() {
        return pin;
    }

    public PlacemarkMapObject getArrow() {
        return arrow;
    }

    public CircleMapObject getAccuracyCircle() {
        return accuracyCircle;
    }
}
