/*
 * Top-level Simple XML mapping for the SOAP Envelope: parsing starts here and goes down through
 * Body to the response and its return element.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class GetRefuelingsAndDrainsByPeriodReponseEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var getRefuelingsAndDrainsByPeriodReponseBody: GetRefuelingsAndDrainsByPeriodReponseBody? = null
}
