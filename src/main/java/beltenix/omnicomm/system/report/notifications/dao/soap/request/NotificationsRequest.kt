/*
 * Request payload carrying a session id and time range, exposed as computed sessionId, timeBegin
 * and timeEnd elements.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap.request

import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getUserNotificationsByPeriod", strict = false)
class NotificationsRequest(
        private val sessionIdValue: SessionId,
        private val timeRangeValue: TimeRange) {

    @get:Element(name = "sessionId", required = true)
    val sessionId: String
        get() = sessionIdValue.toString()

    /**
     * Both bounds are sent as seconds of the wrapped time values; timeBegin is required and
     * timeEnd is optional.
     */
    @get:Element(name = "timeBegin", required = true)
    val timeBegin: Long
        get() = timeRangeValue.start.seconds

    @get:Element(name = "timeEnd", required = false)
    val timeEnd: Long
        get() = timeRangeValue.end.seconds

}
