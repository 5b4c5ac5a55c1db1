/*
 * Implements the app's Projection on top of a Google Maps projection. It converts between screen
 * pixels and Coordinate in both directions, using LatLng as the intermediate form. Results follow
 * the camera state the wrapped projection was taken from.
 */
package beltenix.omnicomm.fragment.map.google

import android.graphics.Point

import com.google.android.gms.maps.model.LatLng

import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude

class GoogleProjection(private val projection: com.google.android.gms.maps.Projection): Projection {

    override fun getPoint(coordinate: Coordinate): Point {
        return projection.toScreenLocation(CoordinateToLatLngFactory.get(coordinate))
    }

    /**
     * This is the inverse of getPoint. The pixel is converted to a LatLng, then wrapped into
     * Latitude and Longitude.
     */
    override fun getCoordinate(point: Point): Coordinate {
        val latLng: LatLng = projection.fromScreenLocation(point)
        return Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))
    }

}
