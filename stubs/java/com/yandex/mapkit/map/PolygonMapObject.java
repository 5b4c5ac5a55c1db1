// Stand-in for Yandex MapKit (com.yandex.mapkit.map.PolygonMapObject): MapKit is not served (it is a native map renderer).
// A polygon held in memory: geometry, stroke width and colour, fill colour, geodesic flag; nothing is drawn.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polygon;

public class PolygonMapObject extends MapObject {

    private volatile Polygon geometry;
    private volatile float strokeWidth = 5f;
    private volatile int strokeColor = 0xFF000000;
    private volatile int fillColor = 0x33000000;
    private volatile boolean geodesic;

    PolygonMapObject(MapObjectCollection parent, Polygon geometry) {
        super(parent);
        this.geometry = geometry;
    }

    public Polygon getGeometry() {
        return geometry;
    }

    public void setGeometry(Polygon geometry) {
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

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }
}
