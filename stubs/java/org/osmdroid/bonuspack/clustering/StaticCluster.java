/*
 * Small replacement for osmbonuspack's marker clustering (org.osmdroid.bonuspack.clustering), which no
 * registry here serves. Works with the real osmdroid 6.1.20 Marker and Overlay classes; only the members
 * the project calls.
 */
package org.osmdroid.bonuspack.clustering;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

/** A group of markers shown as one marker at the group's centre. */
public class StaticCluster {

    private final List<Marker> items = new ArrayList<>();
    private GeoPoint position;
    private Marker marker;

    public StaticCluster(GeoPoint center) {
        position = center;
    }

    public boolean add(Marker item) {
        return item != null && !items.contains(item) && items.add(item);
    }

    public int getSize() {
        return items.size();
    }

    public Marker getItem(int index) {
        return items.get(index);
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    /** The marker drawn for this cluster: the item itself for a one-item cluster. */
    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
