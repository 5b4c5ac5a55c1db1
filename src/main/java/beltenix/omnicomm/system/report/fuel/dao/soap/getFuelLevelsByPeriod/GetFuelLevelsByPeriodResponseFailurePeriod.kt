/*
 * Maps a failurePeriod element. It has the same inline, required list shape as activityPeriod and
 * reuses that type's item class for its Long entries.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "failurePeriod", strict = false)
class GetFuelLevelsByPeriodResponseFailurePeriod {
    @get:ElementList(inline = true, required = true)
    @set:ElementList(inline = true, required = true)
    var items: List<GetFuelLevelsByPeriodResponseActivityPeriodItem>? = null
}
