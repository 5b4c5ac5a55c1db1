/*
 * Maps one fuelData element of the Simple XML response. It holds the required list of fuel level
 * samples and optional extras: the tank number, activity periods, ignition on and off time lists,
 * and llsFailurePeriods. Annotations sit on both getter and setter so the serializer can read and
 * write each property.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * strict = false skips unknown child elements instead of failing. Every property defaults to null,
 * so the framework can build an empty object before filling it.
 */
@Root(name = "fuelData", strict = false)
class GetFuelLevelsByPeriodResponseFuelData constructor(
    @get:ElementList(name = "fuelLevels", required = true)
    @set:ElementList(name = "fuelLevels", required = true)
    var fuelLevels: List<GetFuelLevelsByPeriodResponseFuelLevel>? = null,
    @get:Element(name = "tankNumber", required = false)
    @set:Element(name = "tankNumber", required = false)
    var tankNumber: Int? = null,
    @get:ElementList(name = "activityPeriods", required = false)
    @set:ElementList(name = "activityPeriods", required = false)
    var activityPeriods: List<GetFuelLevelsByPeriodResponseActivityPeriod>? = null,
    @get:ElementList(name = "ignitionOnList", required = false)
    @set:ElementList(name = "ignitionOnList", required = false)
    var ignitionOnList: List<GetFuelLevelsByPeriodResponseTimeItem>? = null,
    @get:ElementList(name = "ignitionOffList", required = false)
    @set:ElementList(name = "ignitionOffList", required = false)
    var ignitionOffList: List<GetFuelLevelsByPeriodResponseTimeItem>? = null,
    @get:ElementList(name = "llsFailurePeriods", required = false)
    @set:ElementList(name = "llsFailurePeriods", required = false)
    var llsFailurePeriods: List<GetFuelLevelsByPeriodResponseFailurePeriod>? = null
)
