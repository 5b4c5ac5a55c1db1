/*
 * Builds the getTracksByPeriod payload from a session, a time range and vehicle ids. Each field is
 * a computed getter that Simple XML reads at serialization time, so nothing is cached.
 */
package beltenix.omnicomm.system.report.track.dao.soap.request

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getTracksByPeriod", strict = false)
class TracksRequest(
        private val sessionId: SessionId,
        private val timeRange: TimeRange,
        private val array: Collection<Id>
) {
    /**
     * JvmName gives the JVM getter the name getSessionId, while the Kotlin property stays distinct
     * from the private sessionId field.
     */
    @get:Element(required = true, name = "sessionId")
    @get:JvmName("getSessionId")
    val sessionIdText: String
        get() = sessionId.toString()

    /**
     * Both range ends are sent as whole seconds.
     */
    @get:Element(required = true, name = "timeBegin")
    val timeBegin: Long
        get() = timeRange.start.seconds

    @get:Element(required = false, name = "timeEnd")
    val timeEnd: Long
        get() = timeRange.end.seconds

    /**
     * Each read wraps every id in a fresh VehicleId.
     */
    @get:ElementArray(required = false, name = "vehicles")
    val vehicles: Array<VehicleId>
        get() = array.map { VehicleId(it) }.toTypedArray()

    /**
     * The reduce element is always sent as true.
     */
    @get:Element(required = false, name = "reduce")
    val required: Boolean
        get() = true

}
