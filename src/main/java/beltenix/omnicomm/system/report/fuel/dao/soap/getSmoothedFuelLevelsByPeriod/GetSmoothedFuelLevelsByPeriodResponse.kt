/*
 * Maps the getSmoothedFuelLevelsByPeriodResponse element, and its return child reuses the plain
 * fuel levels return type.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodResponseReturn

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getSmoothedFuelLevelsByPeriodResponse", strict = false)
class GetSmoothedFuelLevelsByPeriodResponse {

    /**
     * Nullable with a null default, so a reply without return leaves it null.
     */
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    var getFuelLevelsByPeriodResponseReturn: GetFuelLevelsByPeriodResponseReturn? = null

}
