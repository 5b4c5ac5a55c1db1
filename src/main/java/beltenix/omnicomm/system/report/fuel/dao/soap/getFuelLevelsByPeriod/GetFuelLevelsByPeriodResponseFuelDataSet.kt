/*
 * Wraps one optional fuelData element. If it is absent the property stays null, and the parser's
 * non-null chain then fails and yields null.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "fuelDataSet", strict = false)
class GetFuelLevelsByPeriodResponseFuelDataSet constructor(
    @get:Element(name = "fuelData", required = false)
    @set:Element(name = "fuelData", required = false)
    var fuelData: GetFuelLevelsByPeriodResponseFuelData? = null
)
