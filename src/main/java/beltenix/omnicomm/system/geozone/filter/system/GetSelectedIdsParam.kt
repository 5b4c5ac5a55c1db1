/*
 * Carries the callback that GetSelectedIds calls with a non-empty selection.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.geozone.Unique

data class GetSelectedIdsParam(val callback: (Collection<Unique>) -> Unit)
