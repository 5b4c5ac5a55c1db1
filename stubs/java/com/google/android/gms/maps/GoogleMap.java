// Stand-in for Google Maps Android API (com.google.android.gms.maps.GoogleMap): records map state in
// memory (markers, polylines, polygons, camera, map type, flags, listeners); no map rendering.
// Camera changes apply at once; the move listener, the animation callback and the idle listener are
// then called on the main looper, as a real map does when the change has been shown.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private View view;
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private volatile int cameraChange;
    private int nextId;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    void setView(View view) {
        this.view = view;
    }

    // ---- shapes ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(newId("m"), options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(newId("pl"), options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(newId("pg"), options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    private synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Stand-in extra: the markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() { return markers; }

    /** Stand-in extra: the polylines now on the map. */
    public List<Polyline> getPolylines() { return polylines; }

    /** Stand-in extra: the polygons now on the map. */
    public List<Polygon> getPolygons() { return polygons; }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, getWidth(), getHeight(), getDensity());
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        CameraPosition next = update.apply(cameraPosition, getWidth(), getHeight(), getDensity());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        final int change = ++cameraChange;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (change != cameraChange) {
                    // A later camera change took over before this one was shown.
                    if (callback != null) callback.onCancel();
                    return;
                }
                OnCameraMoveListener move = onCameraMoveListener;
                if (move != null) move.onCameraMove();
                if (callback != null) callback.onFinish();
                OnCameraIdleListener idle = onCameraIdleListener;
                if (idle != null && change == cameraChange) idle.onCameraIdle();
            }
        });
    }

    private int getWidth() {
        View v = view;
        if (v != null && v.getWidth() > 0) return v.getWidth();
        return displayMetrics().widthPixels > 0 ? displayMetrics().widthPixels : 256;
    }

    private int getHeight() {
        View v = view;
        if (v != null && v.getHeight() > 0) return v.getHeight();
        return displayMetrics().heightPixels > 0 ? displayMetrics().heightPixels : 256;
    }

    private float getDensity() {
        float density = displayMetrics().density;
        return density > 0 ? density : 1f;
    }

    private DisplayMetrics displayMetrics() {
        View v = view;
        if (v != null) return v.getResources().getDisplayMetrics();
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        return metrics;
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() { return mapType; }
    public void setMapType(int type) { this.mapType = type; }

    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setTrafficEnabled(boolean enabled) { this.trafficEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    // ---- listeners (kept so the host side can call them) ----

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { this.onCameraIdleListener = listener; }
    public void setOnCameraMoveListener(OnCameraMoveListener listener) { this.onCameraMoveListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { this.onMarkerClickListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { this.onMapClickListener = listener; }

    /** Stand-in extra: the listener last set, or null. */
    public OnCameraIdleListener getOnCameraIdleListener() { return onCameraIdleListener; }
    /** Stand-in extra: the listener last set, or null. */
    public OnCameraMoveListener getOnCameraMoveListener() { return onCameraMoveListener; }
    /** Stand-in extra: the listener last set, or null. */
    public OnMarkerClickListener getOnMarkerClickListener() { return onMarkerClickListener; }
    /** Stand-in extra: the listener last set, or null. */
    public OnMapClickListener getOnMapClickListener() { return onMapClickListener; }
}
