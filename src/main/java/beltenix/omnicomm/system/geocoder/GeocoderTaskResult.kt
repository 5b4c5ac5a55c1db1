/*
 * Wraps the address list that a GeocoderTask hands to its callback.
 */
package beltenix.omnicomm.system.geocoder

import android.location.Address

data class GeocoderTaskResult(
    val addresses: List<Address>
)
