/*
 * Time mode: formats a TimeRange as its start and end dates joined by " - ", and runs the click
 * callback given at construction.
 */
package beltenix.omnicomm.activity.report.portrait

import android.content.res.Resources

import java.text.SimpleDateFormat

import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

class DummyTimeState(
    private val resources: Resources,
    override val onClick: () -> Unit
) : DummyState<TimeRange> {
    override fun update(value: TimeRange): String {
        return getDummyText(value)
    }

    private fun getDummyText(timeRange: TimeRange): String {
        // The pattern comes from R.string.dummy_date; both ends use the default locale and time
        // zone.
        val pattern = resources.getString(R.string.dummy_date)
        return SimpleDateFormat(pattern).format(timeRange.start.getMillis()) +
                " - " +
                SimpleDateFormat(pattern).format(timeRange.end.getMillis())
    }
}
