/*
 * Carries the unique, or the car group, whose ids are deselected.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.car.Unique

data class DeselectIdParam(val unique: Unique)
