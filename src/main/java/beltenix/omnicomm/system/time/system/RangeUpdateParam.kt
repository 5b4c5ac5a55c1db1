/*
 * Carries the new range that RangeUpdate stores on the time filter.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.system.time.TimeRange

data class RangeUpdateParam(val timeRange: TimeRange)
