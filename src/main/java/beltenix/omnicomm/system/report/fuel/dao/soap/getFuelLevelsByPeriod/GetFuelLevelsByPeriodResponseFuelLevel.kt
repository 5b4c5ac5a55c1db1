/*
 * Holds one fuel level sample as a timestamp and a level. Both are required, so parsing rejects a
 * fuelLevel element that lacks either child.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "fuelLevel", strict = false)
class GetFuelLevelsByPeriodResponseFuelLevel constructor(
    @get:Element(name = "timeStamp", required = true)
    @set:Element(name = "timeStamp", required = true)
    var timeStamp: Long? = null,
    @get:Element(name = "level", required = true)
    @set:Element(name = "level", required = true)
    var level: Float? = null
)
