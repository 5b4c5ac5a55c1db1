/*
 * Root of the response read. Without strict = false, Simple's default strict mode fails the read
 * on any Envelope child other than Body.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class GetStatisticsByPeriodEnvelope {
    @set:Element(name = "Body", required = false)
    @get:Element(name = "Body", required = false)
    var getStatisticsByPeriodResponseBody: GetStatisticsByPeriodBody? = null
}
