/*
 * Carries the callback that receives the geozone expand states from GetExpands.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.model.ExpandGeozone

data class GetExpandsParam(val callback: (Collection<ExpandGeozone>) -> Unit)
