/*
 * Holds a node id and the expanded state SetExpandedId stores for it.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.car.Id

data class SetExpandedIdParam(val id: Id, val isExpanded: Boolean)
