/*
 * Reads an activityPeriod element whose item children appear inline, directly under it. Unlike
 * most fields in these types, the list is marked required.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "activityPeriod", strict = false)
class GetFuelLevelsByPeriodResponseActivityPeriod(
    @get:ElementList(inline = true, required = true)
    @set:ElementList(inline = true, required = true)
    var items: List<GetFuelLevelsByPeriodResponseActivityPeriodItem>? = null
)
