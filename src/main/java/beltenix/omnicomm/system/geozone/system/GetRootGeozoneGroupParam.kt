/*
 * Carries the name given to the fetched root group and the callback that receives the filtered
 * group.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Name

class GetRootGeozoneGroupParam(
    val rootName: Name,
    val callback: (GeozoneGroup) -> Unit
)
