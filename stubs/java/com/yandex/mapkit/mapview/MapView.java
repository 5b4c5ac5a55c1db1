// Stand-in for Yandex MapKit (com.yandex.mapkit.mapview.MapView): MapKit is not served (it is a native map renderer).
// An empty FrameLayout owning a Map (camera, objects, listeners in memory); draws nothing, no native code.
// worldToScreen/screenToWorld use the camera (centre of the view, zoom, azimuth; tilt ignored) on a WGS84 Mercator.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.geometry.geo.Projections;
import com.yandex.mapkit.geometry.geo.XYPoint;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

public class MapView extends FrameLayout {

    private final Projection projection = Projections.createWgs84Mercator();
    private final Map map = new Map(this);
    private final MapWindow mapWindow = new MapWindow(map);
    private volatile boolean started;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Map getMap() {
        return map;
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    /** Stand-in hook: true between onStart and onStop. */
    public boolean isStarted() {
        return started;
    }

    /** The pixel position of the point in this view for the current camera. */
    public ScreenPoint worldToScreen(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = Math.pow(2.0, camera.getZoom());
        XYPoint xy = projection.worldToXY(point, 0);
        XYPoint centre = projection.worldToXY(camera.getTarget(), 0);
        double dx = (xy.getX() - centre.getX()) * scale;
        double dy = (xy.getY() - centre.getY()) * scale;
        // The camera's azimuth points up on screen: turn the offset by -azimuth.
        double angle = Math.toRadians(-camera.getAzimuth());
        double sx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double sy = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new ScreenPoint((float) (getWidth() / 2.0 + sx), (float) (getHeight() / 2.0 + sy));
    }

    /** The point under the given pixel of this view for the current camera. */
    public Point screenToWorld(ScreenPoint screenPoint) {
        CameraPosition camera = map.getCameraPosition();
        double scale = Math.pow(2.0, camera.getZoom());
        double sx = screenPoint.getX() - getWidth() / 2.0;
        double sy = screenPoint.getY() - getHeight() / 2.0;
        double angle = Math.toRadians(camera.getAzimuth());
        double dx = sx * Math.cos(angle) - sy * Math.sin(angle);
        double dy = sx * Math.sin(angle) + sy * Math.cos(angle);
        XYPoint centre = projection.worldToXY(camera.getTarget(), 0);
        return projection.xyToWorld(new XYPoint(centre.getX() + dx / scale, centre.getY() + dy / scale), 0);
    }
}
