// Stand-in for Yandex MapKit (com.yandex.mapkit.layers.GeoObjectTapEvent): MapKit is not served (it is a native map renderer).
// A tap on a map object of the base map; carries nothing here (the host may create one to call listeners).
package com.yandex.mapkit.layers;

public class GeoObjectTapEvent {

    public GeoObjectTapEvent() {
    }
}
