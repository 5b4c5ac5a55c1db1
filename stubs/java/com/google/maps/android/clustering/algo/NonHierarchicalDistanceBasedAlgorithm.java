// Stand-in for Google Maps Android Utility Library
// (com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm): groups items whose
// Web-Mercator positions lie within a zoom-dependent distance of a cluster centre.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> {

    /** Grouping distance in world pixels (the world is 256 px wide at zoom 0). */
    private static final int MAX_DISTANCE = 100;

    private final List<T> items = new ArrayList<>();

    public NonHierarchicalDistanceBasedAlgorithm() {
    }

    public synchronized void addItem(T item) {
        items.add(item);
    }

    public synchronized void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public synchronized void clearItems() {
        items.clear();
    }

    public synchronized Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Items are taken in insertion order; each item not yet in a cluster starts one centred on its
     * own position and takes every item in the square of side MAX_DISTANCE / 2^zoom around it.
     * An item already in a cluster moves only if the new centre is nearer.
     */
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        List<T> snapshot = new ArrayList<>(getItems());
        int n = snapshot.size();
        double span = MAX_DISTANCE / Math.pow(2, (int) zoom) / 256.0;
        double half = span / 2.0;
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            xs[i] = snapshot.get(i).getPosition().longitude / 360.0 + 0.5;
            double sin = Math.sin(Math.toRadians(snapshot.get(i).getPosition().latitude));
            sin = Math.max(-0.9999, Math.min(0.9999, sin));
            ys[i] = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        StaticCluster<T>[] owner = new StaticCluster[n];
        double[] ownerDistance = new double[n];
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) {
            if (owner[i] != null) continue;
            StaticCluster<T> cluster = new StaticCluster<>(snapshot.get(i).getPosition());
            clusters.add(cluster);
            for (int j = 0; j < n; j++) {
                double dx = xs[j] - xs[i];
                double dy = ys[j] - ys[i];
                if (Math.abs(dx) > half || Math.abs(dy) > half) continue;
                double distance = dx * dx + dy * dy;
                if (owner[j] != null) {
                    if (ownerDistance[j] <= distance) continue;
                    owner[j].remove(snapshot.get(j));
                }
                owner[j] = cluster;
                ownerDistance[j] = distance;
                cluster.add(snapshot.get(j));
            }
        }
        return clusters;
    }
}
