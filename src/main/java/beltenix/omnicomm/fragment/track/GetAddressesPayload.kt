package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.GoogleMap

/**
 * Bundles a Google map with one of its markers. As a data class, equality compares both.
 */
data class GetAddressesPayload constructor(val googleMap: GoogleMap,
                                           val googleMarker: com.google.android.gms.maps.model.Marker)
