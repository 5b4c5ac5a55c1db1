/*
 * Holds the car, event and geocoder for one track lookup, plus the marker callback. Cancelling
 * swaps the callback for a no-op, so a later result is silently dropped.
 */
package beltenix.omnicomm.system.report.events.system

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.map.Marker

data class FindEventsOnTrackParam(
        val car: Car,
        val eventsObjectEvent: EventsObjectEvent,
        val geocoder: OmnicommGeocoder,
        var callback: (Marker?) -> Unit
) : Cancelable {

    override fun cancel() {
        callback = { _ -> }
    }
}
