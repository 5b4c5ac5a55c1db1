// Stand-in for Google Maps Android API (com.google.android.gms.maps.model.Marker): a marker kept in
// the GoogleMap stand-in's marker list; properties are stored in memory, nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final String id;
    private final Collection<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU;
    private float anchorV;
    private boolean draggable;
    private boolean flat;
    private float rotation;
    private float zIndex;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object tag;

    /** Stand-in constructor: the marker removes itself from owner on remove(). */
    public Marker(String id, MarkerOptions options, Collection<Marker> owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.draggable = options.isDraggable();
        this.flat = options.isFlat();
        this.rotation = options.getRotation();
        this.zIndex = options.getZIndex();
    }

    public String getId() { return id; }

    public void remove() {
        infoWindowShown = false;
        if (owner != null) owner.remove(this);
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    /** Stand-in extra: the horizontal anchor set by options or setAnchor. */
    public float getAnchorU() { return anchorU; }
    /** Stand-in extra: the vertical anchor set by options or setAnchor. */
    public float getAnchorV() { return anchorV; }

    /** Stand-in extra: the icon given in the options or by setIcon. */
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }

    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }

    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }

    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + "}";
    }
}
