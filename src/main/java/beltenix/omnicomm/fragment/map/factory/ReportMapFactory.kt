/*
 * Builds the map implementation named by a MapType. The fragment and the traffic, tablet and
 * notification flags are fixed at construction and passed to every map it builds. The when
 * expression has no else branch, so each Map case must have a branch.
 */
package beltenix.omnicomm.fragment.map.factory

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.ReportMap
import beltenix.omnicomm.fragment.map.google.ReportMapGoogle
import beltenix.omnicomm.fragment.map.open.ReportMapOpenStreet
import beltenix.omnicomm.fragment.map.yandex.ReportMapYandex
import beltenix.omnicomm.pattern.factory.Factory

class ReportMapFactory(private val fragment: ApplicationFragment,
                       private val isTrafficEnabled: Boolean,
                       private val isTablet: Boolean,
                       private val isNotification: Boolean) : Factory<MapType, ReportMap> {

    override fun get(request: MapType): ReportMap = when (request.map) {
        // Only the Google map receives request.type. OpenStreet is given no traffic flag.
        Map.Google -> ReportMapGoogle(fragment, request.type, isTrafficEnabled, isTablet, isNotification)
        Map.OpenStreet -> ReportMapOpenStreet(fragment, isTablet, isNotification)
        Map.Yandex -> ReportMapYandex(fragment, isTrafficEnabled, isTablet, isNotification)
    }

}
