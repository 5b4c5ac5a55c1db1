/*
 * Places the request inside the "v:Body" element. JvmName pins the getter's JVM name to
 * getFuelLevelsByPeriodRequest.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class GetFuelLevelsByPeriodRequestBody(
        @get:Element(name = "getFuelLevelsByPeriod", required = false)
        @get:JvmName("getFuelLevelsByPeriodRequest")
        val getFuelLevelsByPeriodRequest: GetFuelLevelsByPeriodRequest)
