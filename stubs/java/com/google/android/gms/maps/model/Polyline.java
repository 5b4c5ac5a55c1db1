// Stand-in for Google Maps Android API (com.google.android.gms.maps.model.Polyline): a polyline kept
// in the GoogleMap stand-in's polyline list; properties are stored in memory, nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final String id;
    private final Collection<Polyline> owner;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean geodesic;
    private int jointType;
    private Object tag;

    /** Stand-in constructor: the polyline removes itself from owner on remove(). */
    public Polyline(String id, PolylineOptions options, Collection<Polyline> owner) {
        this.id = id;
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.geodesic = options.isGeodesic();
        this.jointType = options.getJointType();
    }

    public String getId() { return id; }

    public void remove() {
        if (owner != null) owner.remove(this);
    }

    /** A copy of the vertices, as the real API returns. */
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }

    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }

    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }

    public int getJointType() { return jointType; }
    public void setJointType(int jointType) { this.jointType = jointType; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
