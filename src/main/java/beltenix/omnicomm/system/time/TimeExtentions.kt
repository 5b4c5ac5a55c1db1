/*
 * Checks whether a time range lies within a few minutes of a sample range and logs the values it
 * compares.
 */
package beltenix.omnicomm.system.time

import android.util.Log
import kotlin.math.abs

// True when both bounds differ from the sample range by at most three minutes
fun TimeRange.validateTimeRange(hourTimeRange: TimeRange): Boolean {

    // Integer division counts whole minutes and drops the rest, so 100.5 and 103.9 minutes become
    // 100 and 103 and pass with a difference of 3, though the real gap is 3.4 minutes.
    val startAllMinutes = start.getMillis() / 60000

    val endAllMinutes = end.getMillis() / 60000

    val sampleStartAllMinutes = hourTimeRange.start.getMillis() / 60000

    val sampleEndAllMinutes = hourTimeRange.end.getMillis() / 60000

    Log.d("logTimeRange", "startAllMinutes = $startAllMinutes sampleStartAllMinutes = $sampleStartAllMinutes ")
    Log.d("logTimeRange", "endAllMinutes = $endAllMinutes sampleEndAllMinutes = $sampleEndAllMinutes ")

    Log.d("logTimeRange", "abs start = ${abs(startAllMinutes - sampleStartAllMinutes)}  ${abs(sampleStartAllMinutes - startAllMinutes)} ")
    Log.d("logTimeRange", "abs end = ${abs(startAllMinutes - sampleStartAllMinutes)}  ${abs(sampleStartAllMinutes - startAllMinutes)} ")

    // Start and end are checked separately; both must pass for the range to count as valid.
    val validateStart = abs(startAllMinutes - sampleStartAllMinutes) <= 3
    val validateEnd = abs(endAllMinutes - sampleEndAllMinutes) <= 3
    Log.d("logTimeRange", "validateStart = $validateStart validateEnd $validateEnd} ")
    return validateStart && validateEnd
}
