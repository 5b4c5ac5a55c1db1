/*
 * Carries the geozone or group whose ids DeselectId drops from the selection.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.geozone.Unique

data class DeselectIdParam(val unique: Unique)
