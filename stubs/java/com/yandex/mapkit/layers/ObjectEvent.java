// Stand-in for Yandex MapKit (com.yandex.mapkit.layers.ObjectEvent): MapKit is not served (it is a native map renderer).
// An update of a layer object (the user-location view); carries nothing here.
package com.yandex.mapkit.layers;

public class ObjectEvent {

    public ObjectEvent() {
    }
}
