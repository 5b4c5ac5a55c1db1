/*
 * Maps the response's Body element to an optional getFuelLevelsByPeriodResponse child.
 * strict=false lets Simple XML skip any other children.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class GetFuelLevelsByPeriodResponseBody {

    @get:Element(name = "getFuelLevelsByPeriodResponse", required = false)
    @set:Element(name = "getFuelLevelsByPeriodResponse", required = false)
    var getFuelLevelsByPeriodResponse: GetFuelLevelsByPeriodResponse? = null

}
