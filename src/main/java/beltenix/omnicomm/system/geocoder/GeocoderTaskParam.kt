/*
 * Carries the geocoder, coordinates and result cap into GeocoderTask.
 */
package beltenix.omnicomm.system.geocoder

import android.location.Geocoder

data class GeocoderTaskParam(
    val geocoder: Geocoder,
    val latitude: Double,
    val longitude: Double,
    val maxResult: Int
)
