/*
 * Holds the inputs for FindEventMapTask. These are the geocoder used as the last address fallback,
 * the reported event whose type and seconds timestamp are matched, and the events searched.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

data class FindEventMapTaskParam(
    val geocoder: OmnicommGeocoder,
    val eventsObjectEvent: EventsObjectEvent,
    val eventName: String,
    val searchableEvents: Collection<Event>
)
