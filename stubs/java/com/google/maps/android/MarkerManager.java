// Stand-in for Google Maps Android Utility Library (com.google.maps.android.MarkerManager): groups of
// markers added to the GoogleMap stand-in, each group removable as a whole.
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerManager {

    private final GoogleMap map;

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public class Collection {
        private final List<Marker> markers = new ArrayList<>();

        public Collection() {
        }

        /** Adds the marker to the map (nothing is added when the manager has no map). */
        public Marker addMarker(MarkerOptions options) {
            if (map == null) return null;
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (!markers.remove(marker)) return false;
            marker.remove();
            return true;
        }

        public void clear() {
            for (Marker marker : markers) marker.remove();
            markers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            return Collections.unmodifiableList(new ArrayList<>(markers));
        }
    }
}
