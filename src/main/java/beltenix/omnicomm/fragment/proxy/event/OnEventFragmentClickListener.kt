/*
 * Callback through which a tapped event and its name are reported.
 */
package beltenix.omnicomm.fragment.proxy.event

import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

interface OnEventFragmentClickListener {
    fun onEventClick(humanReadableEvent: EventsObjectEvent, eventName: String)
}
