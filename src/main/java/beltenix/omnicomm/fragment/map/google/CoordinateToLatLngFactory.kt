/*
 * Converts the app's Coordinate into a Google LatLng. Callers use the companion object directly as
 * CoordinateToLatLngFactory.get, and the private constructor prevents instances.
 */
package beltenix.omnicomm.fragment.map.google

import com.google.android.gms.maps.model.LatLng

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude

abstract class CoordinateToLatLngFactory private constructor() {

    companion object : Factory<Coordinate, LatLng> {

        override fun get(request: Coordinate): LatLng {
            val latitude: Latitude = request.latitude
            val longitude: Longitude = request.longitude
            // LatLng clamps latitude to [-90, 90] and wraps longitude into [-180, 180).
            return LatLng(latitude.toDouble(), longitude.toDouble())
        }

    }

}
