/*
 * Holds the callback that GetTimeRange invokes with the current range.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.system.time.TimeRange

data class GetTimeRangeParam(val onGetTimeRange: (TimeRange) -> Unit)
