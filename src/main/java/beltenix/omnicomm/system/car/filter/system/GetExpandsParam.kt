/*
 * Holds the callback that receives the car model's expand collection.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.model.Expand

data class GetExpandsParam(val callback: (Collection<Expand>) -> Unit)
