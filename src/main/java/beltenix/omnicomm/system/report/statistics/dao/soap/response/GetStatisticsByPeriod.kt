/*
 * Maps the getStatisticsByPeriodResponse element to its one return child, which stays null when
 * that child is absent.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getStatisticsByPeriodResponse", strict = false)
class GetStatisticsByPeriod {
    @set:Element(name = "return", required = false)
    @get:Element(name = "return", required = false)
    var getReturn: GetStatisticsByPeriodReturn? = null
}
