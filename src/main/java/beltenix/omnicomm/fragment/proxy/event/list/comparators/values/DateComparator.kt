/*
 * Orders events by timeStamp using that field's own compareTo, so its type sets the order.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.values

import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class DateComparator : Comparator<EventsObjectEvent> {
    override fun compare(p0: EventsObjectEvent, p1: EventsObjectEvent): Int = p0.timeStamp.compareTo(p1.timeStamp)
}
