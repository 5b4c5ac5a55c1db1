// Stand-in for Google Maps Android API (com.google.android.gms.maps.model.Polygon): a polygon kept
// in the GoogleMap stand-in's polygon list; properties are stored in memory, nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {

    private final String id;
    private final Collection<Polygon> owner;
    private List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean geodesic;
    private Object tag;

    /** Stand-in constructor: the polygon removes itself from owner on remove(). */
    public Polygon(String id, PolygonOptions options, Collection<Polygon> owner) {
        this.id = id;
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.geodesic = options.isGeodesic();
    }

    public String getId() { return id; }

    public void remove() {
        if (owner != null) owner.remove(this);
    }

    /** A copy of the vertices, as the real API returns. */
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }

    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { this.strokeWidth = width; }

    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { this.strokeColor = color; }

    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { this.fillColor = color; }

    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
