/*
 * One vehicleAndTankId element that pairs a vehicle with a tank number, which defaults to 1.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import beltenix.omnicomm.system.car.Unique

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "vehicleAndTankId", strict = false)
class GetFuelLevelsByPeriodRequestType(
        private val vehicle: Unique,
        @get:Element(name = "tankNumber", required = false) val tankNumber: Int = 1) {

    /**
     * Written as the decimal text of the vehicle id after converting it to Long.
     */
    @get:Element(name = "vehicleId", required = true)
    val vehicleId: String
        get() = vehicle.id.toLong().toString()
}
