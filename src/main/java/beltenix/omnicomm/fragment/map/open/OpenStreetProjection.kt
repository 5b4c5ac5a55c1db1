/*
 * Adapts an osmdroid projection to the app's Projection interface, converting Coordinates to
 * screen pixels and back. Both calls pass null for the reuse argument, so osmdroid allocates a new
 * Point or GeoPoint each time.
 */
package beltenix.omnicomm.fragment.map.open

import android.graphics.Point
import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import org.osmdroid.api.IGeoPoint
import org.osmdroid.util.GeoPoint

class OpenStreetProjection(
        private val projection: org.osmdroid.views.Projection
) : Projection {

    override fun getPoint(coordinate: Coordinate): Point {
        val geoPoint: GeoPoint = CoordinateToGeoPoint.get(coordinate)
        return projection.toPixels(geoPoint, null)
    }

    override fun getCoordinate(point: Point): Coordinate {
        val geopoint: IGeoPoint = projection.fromPixels(point.x, point.y, null)
        // Wraps the raw doubles in the app's Latitude and Longitude types.
        return Coordinate(
                Latitude(geopoint.latitude),
                Longitude(geopoint.longitude)
        )
    }

}
