// Stand-in for Yandex MapKit (com.yandex.mapkit.map.MapObjectCollection): MapKit is not served (it is a native map renderer).
// Keeps the added placemarks, polylines, polygons and sub-collections in memory; remove and clear really drop them.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapObjectCollection extends MapObject {

    private final List<MapObject> children = new CopyOnWriteArrayList<>();

    public MapObjectCollection() {
        this(null);
    }

    MapObjectCollection(MapObjectCollection parent) {
        super(parent);
    }

    public PlacemarkMapObject addPlacemark(Point point) {
        return add(new PlacemarkMapObject(this, point, null, null));
    }

    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        return add(new PlacemarkMapObject(this, point, image, null));
    }

    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image, IconStyle style) {
        return add(new PlacemarkMapObject(this, point, image, style));
    }

    public PolylineMapObject addPolyline(Polyline polyline) {
        return add(new PolylineMapObject(this, polyline));
    }

    public PolygonMapObject addPolygon(Polygon polygon) {
        return add(new PolygonMapObject(this, polygon));
    }

    public MapObjectCollection addCollection() {
        return add(new MapObjectCollection(this));
    }

    /** Removes the object from this collection or, failing that, from a nested one. */
    public void remove(MapObject mapObject) {
        if (mapObject == null) {
            return;
        }
        if (children.remove(mapObject)) {
            invalidateTree(mapObject);
            return;
        }
        for (MapObject child : children) {
            if (child instanceof MapObjectCollection) {
                MapObjectCollection collection = (MapObjectCollection) child;
                if (collection.contains(mapObject)) {
                    collection.remove(mapObject);
                    return;
                }
            }
        }
    }

    /** Removes every object, nested collections included. */
    public void clear() {
        List<MapObject> removed = new ArrayList<>(children);
        children.removeAll(removed);
        for (MapObject child : removed) {
            invalidateTree(child);
        }
    }

    /** Stand-in hook: the direct children in the order they were added. */
    public List<MapObject> getObjects() {
        return new ArrayList<>(children);
    }

    private boolean contains(MapObject mapObject) {
        for (MapObject child : children) {
            if (child == mapObject
                    || (child instanceof MapObjectCollection && ((MapObjectCollection) child).contains(mapObject))) {
                return true;
            }
        }
        return false;
    }

    private <T extends MapObject> T add(T mapObject) {
        children.add(mapObject);
        return mapObject;
    }

    private static void invalidateTree(MapObject mapObject) {
        if (mapObject instanceof MapObjectCollection) {
            ((MapObjectCollection) mapObject).clear();
        }
        mapObject.invalidate();
    }
}
