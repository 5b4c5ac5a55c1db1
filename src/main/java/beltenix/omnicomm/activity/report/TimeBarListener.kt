/*
 * Holds the four callbacks a time bar uses: a range change with a time flag, and three click
 * handlers.
 */
package beltenix.omnicomm.activity.report

import beltenix.omnicomm.system.time.TimeRange

data class TimeBarListener(
    val onTimeRangeChange: (range: TimeRange, timeNeeded: Boolean) -> Unit,
    val onTimeBarClick: () -> Unit,
    val onTimeBarStartClick: () -> Unit,
    val onTimeBarEndClick: () -> Unit
)
