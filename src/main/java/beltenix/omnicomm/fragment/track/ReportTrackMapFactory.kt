/*
 * Builds the map implementation for the requested map kind around the given fragment. The when
 * expression has no else branch, so a new Map value will not compile until a branch is added here.
 */
package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.factory.Map
import beltenix.omnicomm.fragment.map.factory.MapType
import beltenix.omnicomm.pattern.factory.Factory

class ReportTrackMapFactory(private val fragment: ApplicationFragment, private val isTrafficEnabled: Boolean): Factory<MapType, ReportTrackMap>{

    override fun get(request: MapType): ReportTrackMap {
        return when(request.map){
            // Only the Google map uses request.type, and the OpenStreet map does not take the
            // traffic flag.
            Map.Google -> ReportTrackGoogleMap(fragment, request.type, isTrafficEnabled)
            Map.OpenStreet -> ReportTrackOpenStreetMap(fragment)
            Map.Yandex -> ReportTrackYandexMap(fragment, isTrafficEnabled)
        }
    }
}
