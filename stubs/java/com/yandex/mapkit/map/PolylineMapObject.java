// Stand-in for Yandex MapKit (com.yandex.mapkit.map.PolylineMapObject): MapKit is not served (it is a native map renderer).
// A polyline held in memory: geometry, stroke width and colour, geodesic flag; nothing is drawn.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

public class PolylineMapObject extends MapObject {

    private volatile Polyline geometry;
    private volatile float strokeWidth = 5f;
    private volatile int strokeColor = 0xFF0066FF;
    private volatile boolean geodesic;

    PolylineMapObject(MapObjectCollection parent, Polyline geometry) {
        super(parent);
        this.geometry = geometry;
    }

    public Polyline getGeometry() {
        return geometry;
    }

    public void setGeometry(Polyline geometry) {
        this.geometry = geometry;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }
}
