/*
 * Input for an event query: the time range, the event types to keep, an optional object id and the
 * result callback. Cancelling replaces the callback with a no-op.
 */
package beltenix.omnicomm.system.report.events.system

import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.time.TimeRange

data class GetEventsParam(
        val timeRange: TimeRange,
        val inclusiveTypeFilter: HashSet<Int>,
        var callback: (HashMap<Long, ArrayList<EventsObjectEvent>>) -> Unit,
        var objectId: Long?
) : Cancelable {

    override fun cancel() {
        callback = { _ -> }
    }
}
