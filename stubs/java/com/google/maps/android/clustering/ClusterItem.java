// Stand-in for Google Maps Android Utility Library (com.google.maps.android.clustering.ClusterItem):
// an item placed on the map and grouped by the clustering stand-in.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
