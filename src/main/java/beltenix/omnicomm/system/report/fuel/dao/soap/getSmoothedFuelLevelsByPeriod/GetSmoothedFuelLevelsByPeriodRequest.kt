/*
 * Builds the request payload for the smoothed fuel levels call, written to XML by Simple XML. It
 * carries a session id, a time range sent as seconds, optional vehicle and tank pairs, and a fixed
 * reduce value.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestType
import beltenix.omnicomm.system.time.Time

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getSmoothedFuelLevelsByPeriod ", strict = false)
class GetSmoothedFuelLevelsByPeriodRequest(

    @get:Element(name = "sessionId", required = true)
    val sessionId: String,

    private val timeBegin: Time,

    private val timeEnd: Time,

    @get:ElementArray(name = "vehicleAndTankIds", required = false)
    val vehicleAndTankIds: Array<GetFuelLevelsByPeriodRequestType>
) {

    /**
     * The Time objects stay private, so Simple XML writes these annotated getters instead, and
     * each bound goes out as its seconds count.
     */
    @Element(name = "timeBegin", required = true)
    fun getTimeBegin(): Long = timeBegin.seconds

    @Element(name = "timeEnd", required = false)
    fun getTimeEnd(): Long = timeEnd.seconds

    /**
     * Computed on every read, so the element always carries 1.
     */
    @get:Element(name = "reduce", required = false)
    val reduce: Int
        get() = 1
}
