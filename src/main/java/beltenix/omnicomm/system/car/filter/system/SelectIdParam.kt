/*
 * Carries the group or single car that SelectId adds to the selection.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.car.Unique

data class SelectIdParam(val unique: Unique)
