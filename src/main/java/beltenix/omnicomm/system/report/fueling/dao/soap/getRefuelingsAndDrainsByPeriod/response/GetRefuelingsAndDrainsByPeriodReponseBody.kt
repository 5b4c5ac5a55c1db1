/*
 * Maps the SOAP Body element, which holds the getRefuelingsAndDrainsByPeriodResponse child; strict
 * = false lets Simple XML skip any other elements inside Body.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class GetRefuelingsAndDrainsByPeriodReponseBody {
    @get:Element(name = "getRefuelingsAndDrainsByPeriodResponse", required = false)
    @set:Element(name = "getRefuelingsAndDrainsByPeriodResponse", required = false)
    var getRefuelingsAndDrainsByPeriodReponse: GetRefuelingsAndDrainsByPeriodResponse? = null
}
