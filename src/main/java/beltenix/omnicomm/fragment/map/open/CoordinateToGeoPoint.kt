/*
 * Converts a Coordinate to an osmdroid GeoPoint through a companion-object factory, so callers use
 * CoordinateToGeoPoint.get and never create an instance.
 */
package beltenix.omnicomm.fragment.map.open

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.map.Coordinate
import org.osmdroid.util.GeoPoint

abstract class CoordinateToGeoPoint private constructor() {
    companion object : Factory<Coordinate, GeoPoint> {
        override fun get(request: Coordinate): GeoPoint {
            return GeoPoint(request.latitude.toDouble(), request.longitude.toDouble())
        }
    }
}
