/*
 * Adapts java.util.Observer to a callback, casting each notification argument to TimeRange before
 * passing it on.
 */
package beltenix.omnicomm.view.calendar

import java.util.Observable
import java.util.Observer

import beltenix.omnicomm.system.time.TimeRange

class TimeRangeObserver(private val onTimeRange: (timeRange: TimeRange) -> Unit) : Observer {
    override fun update(o: Observable?, arg: Any?) {
        onTimeRange(arg as TimeRange)
    }
}
