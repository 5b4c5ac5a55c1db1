/*
 * Formats a Time as hours, minutes and seconds, with hours not capped at 24 and minutes and
 * seconds padded to two digits.
 */
package beltenix.omnicomm.fragment.statistics.formatters

import java.util.concurrent.TimeUnit

import beltenix.omnicomm.system.time.Time

class TimeFormatter : ValueFormatter<Time>() {
    override fun get(request: Time): String {

        val millis = request.getMillis()
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours))
        // Each unit comes from what is left after the larger ones: 3,725,000 ms gives 1 hour, 2
        // minutes and 5 seconds, so "1:02:05".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))

        return String.format(FORMAT, hours, minutes, seconds)
    }


    companion object {
        private const val FORMAT = "%s:%02d:%02d"
    }
}
