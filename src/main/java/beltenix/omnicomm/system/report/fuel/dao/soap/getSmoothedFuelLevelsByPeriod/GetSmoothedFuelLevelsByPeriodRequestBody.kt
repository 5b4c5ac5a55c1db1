/*
 * Wraps the request in the v:Body element, written as getSmoothedFuelLevelsByPeriod, while the JVM
 * getter keeps the name getFuelLevelsByPeriodRequest.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class GetSmoothedFuelLevelsByPeriodRequestBody(
    @get:Element(name = "getSmoothedFuelLevelsByPeriod", required = false)
    @get:JvmName("getFuelLevelsByPeriodRequest")
    val getFuelLevelsByPeriodRequest: GetSmoothedFuelLevelsByPeriodRequest
)
