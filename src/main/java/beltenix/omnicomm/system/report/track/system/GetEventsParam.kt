/*
 * Holds the car, time range, tracks to search and callback for an event request; cancelling swaps
 * the callback.
 */
package beltenix.omnicomm.system.report.track.system

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.time.TimeRange

data class GetEventsParam (
        val Car: Car,
        val timeRange: TimeRange,
        /** Треки, по которым надо искать события */
        val tracks: Collection<Track>,
        var callback: (Collection<Event>) -> Unit
): Cancelable {

    override fun cancel() {
        // After this, any events delivered later are dropped by the empty lambda.
        callback = {}
    }

}
