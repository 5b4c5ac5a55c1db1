/*
 * Maps the response wrapper inside Body, which carries only the return element; if return is
 * missing, the property stays null and the parse does not fail.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getRefuelingsAndDrainsByPeriodResponse", strict = false)
class GetRefuelingsAndDrainsByPeriodResponse {
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    var getRefuelingsAndDrainsByPeriodResponseReturn: GetRefuelingsAndDrainsByPeriodResponseReturn? = null
}
