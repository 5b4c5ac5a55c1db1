/*
 * Keeps a single time filter whose range Clear sets back to today's range.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.time.TimeFilter
import beltenix.omnicomm.system.time.TimeRange

class TimeModel : beltenix.omnicomm.system.application.database.Model {
    val timeFilter = TimeFilter()

    override fun Clear() { timeFilter.timeRange = TimeRange.getToday() }
}
