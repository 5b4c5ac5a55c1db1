/*
 * Holds the optional CAN readings a statistics response may carry. Every field is nullable and
 * marked not required, so an element missing from the XML leaves that field null.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "CANDataParams", strict = false)
class CANDataParams(
    @get:Element(name = "engineTotalHoursOfOperation", required = false)
    @set:Element(name = "engineTotalHoursOfOperation", required = false)
    var engineTotalHoursOfOperation: Int? = null,

    @get:Element(name = "totalVehicleDistance", required = false)
    @set:Element(name = "totalVehicleDistance", required = false)
    var totalVehicleDistance: Double? = null,

    @get:Element(name = "engineTotalFuelUsed", required = false)
    @set:Element(name = "engineTotalFuelUsed", required = false)
    var engineTotalFuelUsed: Double? = null,

    @get:Element(name = "serviceDistance", required = false)
    @set:Element(name = "serviceDistance", required = false)
    var serviceDistance: Double? = null,

    @get:Element(name = "serviceDelay", required = false)
    @set:Element(name = "serviceDelay", required = false)
    var serviceDelay: Int? = null
) {

    /**
     * True only when all five fields are null. A block holding just serviceDelay 3 gives false,
     * and a reading of zero still counts as present.
     */
    fun isNull() : Boolean
        = listOf(engineTotalHoursOfOperation, totalVehicleDistance, engineTotalFuelUsed, serviceDistance, serviceDelay).all { it == null }

}
