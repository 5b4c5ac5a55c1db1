/*
 * Maps a session, a time range and an optional car id onto the getEvents element through computed
 * getters. The stored values are converted only when Simple XML reads each getter during
 * serialization, so the element always reflects the current session text and range bounds.
 */
package beltenix.omnicomm.system.report.events.dao.soap.request

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getEvents", strict = false)
class EventsRequest(private val sessionId: SessionId,
                    private val timeRange: TimeRange,
                    private val objectId: Id?)
{
    /**
     * JvmName gives this getter the Java name getSessionId instead of getSessionIdText.
     */
    @get:JvmName("getSessionId")
    @get:Element(name = "sessionId", required = true)
    val sessionIdText: String
        get() = sessionId.toString()

    /**
     * A null id yields null here, and required = false lets the element be left out.
     */
    @get:JvmName("getObjectId")
    @get:Element(name = "objectId", required = false)
    val objectIdValue: Int?
        get() = objectId?.toLong()?.toInt()

    /**
     * Both time bounds are sent as the seconds field of the range's start and end.
     */
    @get:Element(name = "timeBegin", required = true)
    val timeBegin: Long
        get() = timeRange.start.seconds

    @get:Element(name = "timeEnd", required = false)
    val timeEnd: Long
        get() = timeRange.end.seconds

}
