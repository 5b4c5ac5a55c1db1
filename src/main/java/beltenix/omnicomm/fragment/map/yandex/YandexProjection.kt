/*
 * Adapts a Yandex MapView to the app's Projection interface, converting geographic coordinates to
 * screen pixels with worldToScreen and pixels back to coordinates with screenToWorld.
 */
package beltenix.omnicomm.fragment.map.yandex

import android.graphics.Point

import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.mapview.MapView

import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude

class YandexProjection(
    private val view: MapView,
) : Projection {

    override fun getPoint(coordinate: Coordinate): Point {
        val point = view.worldToScreen(
            com.yandex.mapkit.geometry.Point(
                coordinate.latitude.toDouble(),
                coordinate.longitude.toDouble()
            )
        )
        // Screen coordinates are truncated toward zero to whole pixels, so a round trip through
        // getCoordinate can move a point by up to one pixel.
        return Point(point.x.toInt(), point.y.toInt())
    }

    override fun getCoordinate(point: Point): Coordinate {
        val p = view.screenToWorld(
            ScreenPoint(
                point.x.toFloat(),
                point.y.toFloat()
            )
        )
        // Raw MapKit doubles are wrapped in the app's Latitude and Longitude types.
        return Coordinate(Latitude(p.latitude), Longitude(p.longitude))
    }
}
