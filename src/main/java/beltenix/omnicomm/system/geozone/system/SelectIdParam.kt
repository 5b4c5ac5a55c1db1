/*
 * Carries the geozone or group that SelectId adds to the selection.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.geozone.Unique

data class SelectIdParam(val unique: Unique)
