/*
 * Wraps one getStatisticsByPeriod request as the SOAP body element, named with the v prefix that
 * the envelope declares.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class GetStatisticsByPeriodBody(
    @get:JvmName("getStatisticsByPeriodRequest")
    @get:Element(name = "getStatisticsByPeriod", required = false) val getStatisticsByPeriodRequest: GetStatisticsByPeriod
)
