/*
 * Models the getRefuelingsAndDrainsByPeriod SOAP operation as a Simple XML element, exposing its
 * fields through annotated getters that the serializer reads.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request

import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestType
import beltenix.omnicomm.system.time.Time

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "getRefuelingsAndDrainsByPeriod", strict = false)
@Namespace(reference = "")
class GetRefuelingsAndDrainsByPeriodRequest(
        private val sessionId: String,
        private val timeBegin: Time,
        private val timeEnd: Time,
        private val vehicleAndTankIds: Array<GetFuelLevelsByPeriodRequestType>
) {
    @Element(name = "sessionId", required = true)
    fun getSessionId() = sessionId

    /**
     * Times are written as the seconds value of Time, not as the Time object itself.
     */
    @Element(name = "timeBegin", required = true)
    fun getTimeBegin() = timeBegin.seconds

    /**
     * Only sessionId and timeBegin are marked required, while the end time and the id array are
     * optional for the serializer.
     */
    @Element(name = "timeEnd", required = false)
    fun getTimeEnd() = timeEnd.seconds

    @ElementArray(name = "vehicleAndTankIds", required = false)
    fun getVehicleAndTankIds() = vehicleAndTankIds
}
