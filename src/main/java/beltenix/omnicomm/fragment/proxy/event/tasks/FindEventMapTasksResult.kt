/*
 * Pairs the found marker, which is null when nothing matched, with the param it came from.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import beltenix.omnicomm.system.report.map.Marker

data class FindEventMapTasksResult(
    val marker: Marker?,
    val param: FindEventMapTaskParam
)
