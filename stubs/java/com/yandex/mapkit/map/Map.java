// Stand-in for Yandex MapKit (com.yandex.mapkit.map.Map): MapKit is not served (it is a native map renderer).
// Holds the camera, the map objects and the listeners in memory; move() updates the camera at once (no animation),
// then tells the camera listeners (APPLICATION, finished) and the callback. Nothing is rendered.
package com.yandex.mapkit.map;

import android.util.DisplayMetrics;
import android.view.View;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.geometry.geo.Projections;
import com.yandex.mapkit.geometry.geo.XYPoint;
import com.yandex.mapkit.layers.GeoObjectTapListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Map {

    public interface CameraCallback {
        void onMoveFinished(boolean finished);
    }

    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 21f;
    /** Viewport size used while the view has not been laid out (or there is no view). */
    private static final int FALLBACK_SIZE_PX = 256;

    private final View viewport;
    private final Projection projection = Projections.createWgs84Mercator();
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private final List<CameraListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<InputListener> inputListeners = new CopyOnWriteArrayList<>();
    private final List<GeoObjectTapListener> tapListeners = new CopyOnWriteArrayList<>();
    private volatile CameraPosition cameraPosition = new CameraPosition(new Point(0.0, 0.0), MIN_ZOOM, 0f, 0f);

    /** viewport: the view whose size the camera maths uses; may be null. */
    public Map(View viewport) {
        this.viewport = viewport;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public void move(CameraPosition position) {
        move(position, null, null);
    }

    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        if (position == null) {
            return;
        }
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.getZoom()));
        cameraPosition = new CameraPosition(position.getTarget(), zoom, position.getAzimuth(), position.getTilt());
        for (CameraListener listener : cameraListeners) {
            listener.onCameraPositionChanged(this, cameraPosition, CameraUpdateSource.APPLICATION, true);
        }
        if (callback != null) {
            callback.onMoveFinished(true);
        }
    }

    /**
     * The camera that shows the whole box in the viewport: the target is the box's centre in the
     * Mercator plane, the zoom the largest one at which the box fits, azimuth and tilt 0.
     */
    public CameraPosition cameraPosition(BoundingBox box) {
        XYPoint southWest = projection.worldToXY(box.getSouthWest(), 0);
        XYPoint northEast = projection.worldToXY(box.getNorthEast(), 0);
        XYPoint centre = new XYPoint((southWest.getX() + northEast.getX()) / 2.0,
                (southWest.getY() + northEast.getY()) / 2.0);
        double boxWidth = Math.abs(northEast.getX() - southWest.getX());
        double boxHeight = Math.abs(southWest.getY() - northEast.getY());
        double zoom = MAX_ZOOM;
        if (boxWidth > 0) {
            zoom = Math.min(zoom, log2(viewportWidth() / boxWidth));
        }
        if (boxHeight > 0) {
            zoom = Math.min(zoom, log2(viewportHeight() / boxHeight));
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition(projection.xyToWorld(centre, 0), (float) zoom, 0f, 0f);
    }

    public void addCameraListener(CameraListener listener) {
        addOnce(cameraListeners, listener);
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    public void addInputListener(InputListener listener) {
        addOnce(inputListeners, listener);
    }

    public void removeInputListener(InputListener listener) {
        inputListeners.remove(listener);
    }

    public void addTapListener(GeoObjectTapListener listener) {
        addOnce(tapListeners, listener);
    }

    public void removeTapListener(GeoObjectTapListener listener) {
        tapListeners.remove(listener);
    }

    /** Stand-in hook: the registered camera listeners, for the host side to call. */
    public List<CameraListener> getCameraListeners() {
        return new ArrayList<>(cameraListeners);
    }

    /** Stand-in hook: the registered input listeners, for the host side to call. */
    public List<InputListener> getInputListeners() {
        return new ArrayList<>(inputListeners);
    }

    /** Stand-in hook: the registered geo-object tap listeners, for the host side to call. */
    public List<GeoObjectTapListener> getTapListeners() {
        return new ArrayList<>(tapListeners);
    }

    private double viewportWidth() {
        if (viewport != null && viewport.getWidth() > 0) {
            return viewport.getWidth();
        }
        DisplayMetrics metrics = displayMetrics();
        return metrics != null && metrics.widthPixels > 0 ? metrics.widthPixels : FALLBACK_SIZE_PX;
    }

    private double viewportHeight() {
        if (viewport != null && viewport.getHeight() > 0) {
            return viewport.getHeight();
        }
        DisplayMetrics metrics = displayMetrics();
        return metrics != null && metrics.heightPixels > 0 ? metrics.heightPixels : FALLBACK_SIZE_PX;
    }

    private DisplayMetrics displayMetrics() {
        return viewport == null ? null : viewport.getResources().getDisplayMetrics();
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    private static <T> void addOnce(List<T> listeners, T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
