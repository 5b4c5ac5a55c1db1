/*
 * Top of the response chain Envelope, Body, getFuelLevelsByPeriodResponse, return. A missing Body
 * leaves the property null.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class GetFuelLevelsByPeriodResponseEnvelope {

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var getFuelLevelsByPeriodResponseBody: GetFuelLevelsByPeriodResponseBody? = null

}
