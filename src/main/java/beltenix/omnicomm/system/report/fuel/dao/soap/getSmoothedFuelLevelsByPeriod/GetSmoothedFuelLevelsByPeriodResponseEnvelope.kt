/*
 * Top of the response chain, read by the parser in this order: Envelope holds Body, Body holds the
 * response, and the response holds the return.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class GetSmoothedFuelLevelsByPeriodResponseEnvelope {

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var getSmoothedFuelLevelsByPeriodResponseBody: GetSmoothedFuelLevelsByPeriodResponseBody? = null

}
