// Stand-in for Google Maps Android Utility Library (com.google.maps.android.clustering.ClusterManager):
// keeps the items, groups them with NonHierarchicalDistanceBasedAlgorithm for the map's zoom and has
// the renderer add the markers to the GoogleMap stand-in; reclusters when the zoom has changed at
// camera idle, and routes marker clicks to the cluster / item click listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collection;
import java.util.Set;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final NonHierarchicalDistanceBasedAlgorithm<T> algorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private float clusteredZoom = Float.NaN;

    /** The map may be null; then nothing is rendered. */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.markerManager = new MarkerManager(map);
        this.markers = markerManager.new Collection();
        this.clusterMarkers = markerManager.new Collection();
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /** The markers drawn for single items. */
    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    /** The markers drawn for clusters. */
    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public ClusterRenderer<T> getRenderer() {
        return renderer;
    }

    /** The previous renderer's markers are removed and the items are clustered again. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        if (this.renderer != null) this.renderer.onRemove();
        this.renderer = renderer;
        cluster();
    }

    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.onClusterItemClickListener = listener;
    }

    /** Clusters for the current zoom and renders; runs at once on the main thread, else is posted there. */
    public void cluster() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (map == null || renderer == null) return;
                float zoom = map.getCameraPosition().zoom;
                clusteredZoom = zoom;
                Set<? extends Cluster<T>> clusters = algorithm.getClusters(zoom);
                renderer.onClustersChanged(clusters);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    @Override
    public void onCameraIdle() {
        if (map != null && map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (renderer == null || marker == null) return false;
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }
}
