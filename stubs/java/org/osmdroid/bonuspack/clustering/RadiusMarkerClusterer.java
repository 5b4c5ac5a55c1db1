/*
 * Small replacement for osmbonuspack's marker clustering (org.osmdroid.bonuspack.clustering), which no
 * registry here serves. Works with the real osmdroid 6.1.20 Marker and Overlay classes; only the members
 * the project calls.
 */
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An overlay that groups the added markers: at each zoom level, markers within the radius (pixels)
 * of a group's first marker join that group. A group of one is drawn as the marker itself (so its
 * own click listener works); a larger group is drawn as the cluster icon with the item count, at
 * the group's mean position. Above the maximum clustering zoom every marker stands alone.
 * The added markers must not also be added to the map's overlays.
 */
public class RadiusMarkerClusterer extends Overlay {

    private final Context context;
    private final List<Marker> items = new ArrayList<>();
    private List<StaticCluster> clusters = new ArrayList<>();
    private Bitmap clusterIcon;
    private int radius = 100;
    private int maxClusteringZoomLevel = 17;
    private double lastZoom = Double.NaN;
    private boolean dirty = true;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadiusMarkerClusterer(Context context) {
        super();
        this.context = context;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(15 * context.getResources().getDisplayMetrics().density);
    }

    public void add(Marker marker) {
        if (marker != null) {
            items.add(marker);
            dirty = true;
        }
    }

    public List<Marker> getItems() {
        return items;
    }

    /** The image of a cluster of several markers; the count is written in its middle. */
    public void setIcon(Bitmap icon) {
        clusterIcon = icon;
        dirty = true;
    }

    /** Grouping distance in screen pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        dirty = true;
    }

    /** Above this zoom level markers are not grouped. */
    public void setMaxClusteringZoomLevel(int zoom) {
        maxClusteringZoomLevel = zoom;
        dirty = true;
    }

    /** The clusters in reverse drawing order: topmost first. */
    public Iterable<StaticCluster> reversedClusters() {
        List<StaticCluster> reversed = new ArrayList<>(clusters);
        Collections.reverse(reversed);
        return reversed;
    }

    // ---- grouping ----

    /** World pixel x,y of a position at the given zoom (Web Mercator, 256 px tiles). */
    private static double[] worldPixels(GeoPoint p, double zoom) {
        double size = 256d * Math.pow(2d, zoom);
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.getLatitude()));
        double x = (p.getLongitude() + 180d) / 360d * size;
        double sin = Math.sin(Math.toRadians(lat));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private List<StaticCluster> group(double zoom) {
        List<StaticCluster> result = new ArrayList<>();
        boolean noGrouping = zoom > maxClusteringZoomLevel;
        int n = items.size();
        double[][] px = new double[n][];
        for (int i = 0; i < n; i++) {
            px[i] = worldPixels(items.get(i).getPosition(), zoom);
        }
        boolean[] used = new boolean[n];
        double r2 = (double) radius * radius;
        for (int i = 0; i < n; i++) {
            if (used[i]) continue;
            used[i] = true;
            StaticCluster cluster = new StaticCluster(items.get(i).getPosition());
            cluster.add(items.get(i));
            if (!noGrouping) {
                for (int j = i + 1; j < n; j++) {
                    if (used[j]) continue;
                    double dx = px[j][0] - px[i][0];
                    double dy = px[j][1] - px[i][1];
                    if (dx * dx + dy * dy <= r2) {
                        used[j] = true;
                        cluster.add(items.get(j));
                    }
                }
            }
            result.add(cluster);
        }
        return result;
    }

    private void buildMarker(StaticCluster cluster, MapView mapView) {
        if (cluster.getSize() == 1 || clusterIcon == null) {
            // without an icon a group still shows its first marker
            cluster.setMarker(cluster.getItem(0));
            return;
        }
        double lat = 0d;
        double lon = 0d;
        for (int i = 0; i < cluster.getSize(); i++) {
            lat += cluster.getItem(i).getPosition().getLatitude();
            lon += cluster.getItem(i).getPosition().getLongitude();
        }
        cluster.setPosition(new GeoPoint(lat / cluster.getSize(), lon / cluster.getSize()));

        Bitmap bitmap = clusterIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        String text = String.valueOf(cluster.getSize());
        float baseline = bitmap.getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, textPaint);

        Marker marker = new Marker(mapView);
        marker.setPosition(cluster.getPosition());
        marker.setIcon(new BitmapDrawable(context.getResources(), bitmap));
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        marker.setInfoWindow(null);
        // a tap on a cluster only reports itself; what to do is up to onSingleTapConfirmed
        marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m, MapView map) {
                return true;
            }
        });
        cluster.setMarker(marker);
    }

    private void regroupIfNeeded(MapView mapView) {
        double zoom = mapView.getZoomLevelDouble();
        if (!dirty && zoom == lastZoom) {
            return;
        }
        List<StaticCluster> grouped = group(zoom);
        for (StaticCluster cluster : grouped) {
            buildMarker(cluster, mapView);
        }
        clusters = grouped;
        lastZoom = zoom;
        dirty = false;
    }

    // ---- overlay ----

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || !isEnabled()) {
            return;
        }
        regroupIfNeeded(mapView);
        Projection projection = mapView.getProjection();
        for (StaticCluster cluster : clusters) {
            cluster.getMarker().draw(canvas, projection);
        }
    }

    /** Gives the tap to the topmost cluster marker that takes it; a group is then zoomed into. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        for (StaticCluster cluster : reversedClusters()) {
            if (cluster.getMarker().onSingleTapConfirmed(event, mapView)) {
                if (cluster.getSize() > 1) {
                    zoomInto(cluster, mapView);
                }
                return true;
            }
        }
        return false;
    }

    private void zoomInto(StaticCluster cluster, MapView mapView) {
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < cluster.getSize(); i++) {
            points.add(cluster.getItem(i).getPosition());
        }
        mapView.zoomToBoundingBox(org.osmdroid.util.BoundingBox.fromGeoPoints(points), true);
    }
}
