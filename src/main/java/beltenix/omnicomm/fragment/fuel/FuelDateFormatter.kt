package beltenix.omnicomm.fragment.fuel

import android.content.Context

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.fuel.chart.FuelChart

import ru.cydelio.omnicomm.R

/**
 * Chart x values are seconds; diff is added to them before they are shown as dates.
 */
class FuelDateFormatter(private val chart: FuelChart, private val context: Context, private val diff: Long) : IAxisValueFormatter {

    private var mFormat: SimpleDateFormat = SimpleDateFormat(context.getString(R.string.dd_mm_yy_format), Locale.getDefault())

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {


        // Convert float value to date string
        // Convert from seconds back to milliseconds to format time  to show to the user
        // time only for a visible chart range of 3 days or less, else date with format dd_mm_yy
        try {
            val startRange = Calendar.getInstance()
            // Visible x bounds are seconds, so they are scaled to milliseconds for Calendar.
            startRange.setTimeInMillis(chart.lowestVisibleX.toLong() * 1000)
            val endRange = Calendar.getInstance()
            endRange.setTimeInMillis(chart.highestVisibleX.toLong() * 1000)

            // Picked again on every call: time only for a visible range of 3 days or less,
            // otherwise day, month and year. If this block throws, the last format chosen stays in
            // use, starting with the date format.
            mFormat = if (TimeRange.getSafeTimeRange(Time(startRange), Time(endRange)).daysBetween <= 3) {
                SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault())
            } else {
                SimpleDateFormat(context.getString(R.string.dd_mm_yy_format), Locale.getDefault())
            }
        }catch (e: Exception) {}

        // Fraction is dropped, then diff is added: value 60.7 with diff 3600 gives 3660 s, 3660000
        // ms.
        val epochMillis = TimeUnit.SECONDS.toMillis(value.toLong() + diff)
        // Show time in local version
        val date = Date(epochMillis)

        return mFormat.format(date)

    }

}
