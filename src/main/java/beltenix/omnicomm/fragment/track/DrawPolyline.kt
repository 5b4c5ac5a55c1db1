/*
 * Adds a thin geodesic polyline in the given color through the points, so segments follow the
 * earth's curvature.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline

internal suspend fun drawPolyline(map: com.yandex.mapkit.map.Map, points: List<Point>, color: Int) {
    map.mapObjects.addPolyline(Polyline(points)).apply {
        strokeWidth = 2f
        setStrokeColor(color)
        isGeodesic = true
    }
}
