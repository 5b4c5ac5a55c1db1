/*
 * Names the geozone whose expanded flag SetExpandedId sets to isExpanded.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.geozone.Id

data class SetExpandedIdParam(val id: Id, val isExpanded: Boolean)
