/*
 * Formats an elapsed Time as total minutes with thousands grouping, then the leftover seconds;
 * hours are never split out.
 */
package beltenix.omnicomm.fragment.statistics.formatters

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import beltenix.omnicomm.system.time.Time

class MotorTimeFormatter : ValueFormatter<Time>() {

    override fun get(request: Time): String {
        val totalMinutes: Long = TimeUnit.MILLISECONDS.toMinutes(request.getMillis())
        val totalSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(request.getMillis())

        // Seconds are what is left after whole minutes: 3,725,000 ms gives 62 minutes and 3725
        // seconds, 3725 - 3720 = 5, so "62:05".
        return String.format(
            format, MotorTimeFormat.format(totalMinutes), totalSeconds - TimeUnit.MINUTES.toSeconds(totalMinutes)
        )
    }


    companion object {
        private const val format = "%s:%02d"
        private val MotorTimeFormat = DecimalFormat("###,###")
    }
}
