/*
 * Holds the callback that receives the currently selected uniques.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.car.Unique

data class GetSelectedIdsParam(val callback: (Collection<Unique>) -> Unit)
