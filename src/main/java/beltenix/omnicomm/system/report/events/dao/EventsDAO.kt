/*
 * Contract for fetching the events of a session within a time range, optionally narrowed to one
 * car or event type; implementations may throw any exception.
 */
package beltenix.omnicomm.system.report.events.dao

import beltenix.omnicomm.system.report.events.Type
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObject
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange

interface EventsDAO {
    @Throws(Exception::class)
    fun getEvents(sessionId: SessionId, timeRange: TimeRange, car: Long?, type: Type?): Collection<EventsObject>
}
