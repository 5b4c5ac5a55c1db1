/*
 * Inputs for SortTask. The collection is read but not reordered.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

data class SortTaskParam(
    val collection: Collection<EventsObjectEvent>,
    val comparator: Comparator<EventsObjectEvent>
)
