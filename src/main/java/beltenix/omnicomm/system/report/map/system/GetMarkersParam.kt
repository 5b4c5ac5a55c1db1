/*
 * Holds the Unique items whose markers are wanted and the callback that receives them.
 */
package beltenix.omnicomm.system.report.map.system

import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.map.Marker

data class GetMarkersParam(
    val collection: Collection<Unique>,
    val callback: (Collection<Marker>) -> Unit
)
