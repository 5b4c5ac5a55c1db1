/*
 * Orders events by type through subtraction, so smaller type values come first.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.values

import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class TypeComparator : Comparator<EventsObjectEvent> {
    override fun compare(p0: EventsObjectEvent, p1: EventsObjectEvent): Int = p0.type - p1.type
}
