/*
 * Maps the SOAP Body to its response element, and strict = false lets any other Body children be
 * skipped instead of failing the read.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class GetStatisticsByPeriodBody() {
    @set:Element(name = "getStatisticsByPeriodResponse", required = false)
    @get:Element(name = "getStatisticsByPeriodResponse", required = false)
    var getStatisticsByPeriodResponse: GetStatisticsByPeriod? = null
}
