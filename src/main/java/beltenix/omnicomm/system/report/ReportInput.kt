/*
 * Carries what a report is built from: a time range, defaulting to today when constructed, and the
 * selected car items.
 */
package beltenix.omnicomm.system.report

import java.util.Calendar
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

data class ReportInput(
        var timeRange: TimeRange = TimeRange.getToday(Time(Calendar.getInstance())),
        var collection: Collection<Unique> = HashSet()
)
