/*
 * Maps the unprefixed Body element of the reply. With strict = false Simple XML skips unknown
 * elements, and a missing response child leaves the property null.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class GetSmoothedFuelLevelsByPeriodResponseBody {

    @get:Element(name = "getSmoothedFuelLevelsByPeriodResponse", required = false)
    @set:Element(name = "getSmoothedFuelLevelsByPeriodResponse", required = false)
    var getSmoothedFuelLevelsByPeriodResponse: GetSmoothedFuelLevelsByPeriodResponse? = null

}
