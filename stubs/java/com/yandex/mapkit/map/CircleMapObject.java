// Stand-in for Yandex MapKit (com.yandex.mapkit.map.CircleMapObject): MapKit is not served (it is a native map renderer).
// A circle held in memory (the user-location accuracy circle): fill colour only; nothing is drawn.
package com.yandex.mapkit.map;

public class CircleMapObject extends MapObject {

    private volatile int fillColor = 0x330066FF;

    public CircleMapObject() {
        super(null);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
