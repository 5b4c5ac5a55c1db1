/*
 * Describes the getFuelLevelsByPeriod payload for Simple XML serialization. The Time arguments are
 * kept private and written only through annotated getters, so the XML carries plain numbers.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import beltenix.omnicomm.system.time.Time

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getFuelLevelsByPeriod", strict = false)
class GetFuelLevelsByPeriodRequest(
        @get:Element(name = "sessionId", required = true)
        val sessionId: String,
        private val beginTime: Time,
        private val endTime: Time,
        @get:ElementArray(name = "vehicleAndTankIds", required = false)
        val vehicleAndTankIds: Array<GetFuelLevelsByPeriodRequestType>) {

    /**
     * Written from the begin Time's seconds property, and likewise for timeEnd below.
     */
    @get:Element(name = "timeBegin", required = true)
    val timeBegin: Long
        get() = beginTime.seconds

    @get:Element(name = "timeEnd", required = false)
    val timeEnd: Long
        get() = endTime.seconds

    /**
     * Always written as 1, whatever the caller passes.
     */
    @get:Element(name = "reduce", required = false)
    val reduce: Int
        get() = 1

}
