// Stand-in for Google Maps Android Utility Library
// (com.google.maps.android.clustering.view.DefaultClusterRenderer): adds one marker per cluster (when
// shouldRenderAsCluster) or per item to the GoogleMap stand-in, through the ClusterManager's marker
// collections, calling the onBefore...Rendered hooks first. No animation.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final Context context;
    private final GoogleMap map;
    private final ClusterManager<T> clusterManager;
    private final Map<Marker, Cluster<T>> markerToCluster = new HashMap<>();
    private final Map<Marker, T> markerToItem = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        onRemove();
        if (map == null) return;
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = clusterManager.getClusterMarkerCollection().addMarker(options);
                if (marker != null) markerToCluster.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = clusterManager.getMarkerCollection().addMarker(options);
                    if (marker != null) markerToItem.put(marker, item);
                }
            }
        }
    }

    @Override
    public void onRemove() {
        for (Marker marker : markerToCluster.keySet()) {
            clusterManager.getClusterMarkerCollection().remove(marker);
        }
        for (Marker marker : markerToItem.keySet()) {
            clusterManager.getMarkerCollection().remove(marker);
        }
        markerToCluster.clear();
        markerToItem.clear();
    }

    @Override
    public Cluster<T> getCluster(Marker marker) {
        return markerToCluster.get(marker);
    }

    @Override
    public T getClusterItem(Marker marker) {
        return markerToItem.get(marker);
    }

    /** Groups of at least four items are drawn as one cluster marker. */
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    /** By default the marker takes the item's title and snippet. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) markerOptions.title(item.getTitle());
        if (item.getSnippet() != null) markerOptions.snippet(item.getSnippet());
    }

    /** By default the cluster is a filled circle with its item count. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        int size = Math.max(1, Math.round(40 * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF0099CC);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(String.valueOf(cluster.getSize()), size / 2f, baseline, paint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 0.5f);
    }
}
