/*
 * Holds the search name and the callback that receives the filtered geozone group.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Name

class GetGeozoneGroupByNameParam(val name: Name, val callback: (GeozoneGroup) -> Unit)
