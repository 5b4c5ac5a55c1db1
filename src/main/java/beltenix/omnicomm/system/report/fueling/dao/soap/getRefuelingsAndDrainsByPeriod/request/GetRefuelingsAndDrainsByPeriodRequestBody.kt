/*
 * Wraps the operation request in the SOAP Body element so the envelope can nest it under the v
 * prefix declared on its root.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class GetRefuelingsAndDrainsByPeriodRequestBody(private val getRefuelingsAndDrainsByPeriodRequest: GetRefuelingsAndDrainsByPeriodRequest) {
    @Element(name = "getRefuelingsAndDrainsByPeriod", required = false)
    fun getRefuelingsAndDrainsByPeriodRequest() = getRefuelingsAndDrainsByPeriodRequest
}
