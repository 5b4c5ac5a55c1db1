/*
 * Maps the getFuelLevelsByPeriodResponse element. Its "return" child is optional, so the property
 * stays null when the element is absent.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getFuelLevelsByPeriodResponse", strict = false)
class GetFuelLevelsByPeriodResponse {

    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    var getFuelLevelsByPeriodResponseReturn: GetFuelLevelsByPeriodResponseReturn? = null

}
