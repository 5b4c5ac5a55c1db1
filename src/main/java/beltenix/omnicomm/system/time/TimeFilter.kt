/*
 * An Observable holder for the current time range that tells observers about each new range.
 */
package beltenix.omnicomm.system.time

import java.util.Observable

class TimeFilter(range: TimeRange = TimeRange.getToday()): Observable() {
    var timeRange: TimeRange = range
        set(value) {
            field = value
            // java.util.Observable notifies only after setChanged, so without it observers would
            // never hear of the change; the new range is passed as the argument.
            setChanged()
            notifyObservers(field)
        }
}
