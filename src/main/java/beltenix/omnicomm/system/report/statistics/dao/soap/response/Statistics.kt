/*
 * Groups the parameter blocks of one statistics element from the SOAP response. Every block is
 * optional and stays null when the response lacks it.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The inline list reads repeated sibling elements with no wrapper element. When none are present
 * it stays null rather than empty. The list type is mutable so the reader can append each entry as
 * it parses.
 */
@Root(name = "statistics", strict = false)
class Statistics(
        @get:Element(name = "movementAndWorkingParams", required = false)
        @set:Element(name = "movementAndWorkingParams", required = false)
        var movementAndWorkingParams: MovementAndWorkingParams? = null,
        @get:Element(name = "fuelParams", required = false)
        @set:Element(name = "fuelParams", required = false)
        var fuelParams: FuelParams? = null,
        @get:ElementList(inline = true, required = false)
        @set:ElementList(inline = true, required = false)
        var optionalEquipmentParams: MutableList<OptionalEquipmentParams>? = null,
        @get:Element(name = "CANDataParams", required = false)
        @set:Element(name = "CANDataParams", required = false)
        var CANDataParams: CANDataParams? = null
)
