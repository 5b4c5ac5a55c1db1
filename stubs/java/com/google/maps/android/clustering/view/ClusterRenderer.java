// Stand-in for Google Maps Android Utility Library
// (com.google.maps.android.clustering.view.ClusterRenderer): shows clusters on the GoogleMap stand-in
// and tells which cluster or item a marker stands for.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    /** Replaces the markers shown so far by markers for these clusters. */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /** Removes every marker this renderer added. */
    void onRemove();

    /** The cluster drawn as this marker, or null. */
    Cluster<T> getCluster(Marker marker);

    /** The item drawn as this marker, or null. */
    T getClusterItem(Marker marker);
}
