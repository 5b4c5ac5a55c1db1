/*
 * Shows the start and end of a time range as two clickable panels, each with a date line and a
 * weekday-and-time line. create and setCalendarListener switch between two modes. create hides the
 * calendar icon, shows the divider and wires the panel clicks; setCalendarListener does the
 * reverse and wires the icon. Whichever of the two runs last decides what is shown.
 */
package beltenix.omnicomm.view.time.timeinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import java.text.SimpleDateFormat
import java.util.Locale

import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

class TimeInfoView(
    context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {

    /**
     * Both patterns use the device's default locale: dd.MM.yyyy gives day, month and four-digit
     * year separated by dots, and EEEE is the full weekday name, so a Monday at 14:05 shows
     * "Monday, 14:05" in English.
     */
    private val dateTitleFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private val timeTitleFormat = SimpleDateFormat("EEEE, HH:mm", Locale.getDefault())

    fun create(onTimeBarStartClick: () -> Unit, onTimeBarEndClick: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_calendar).visibility = View.GONE
        findViewById<View>(R.id.divider).visibility = View.VISIBLE
        findViewById<View>(R.id.time_info_start).setOnClickListener { onTimeBarStartClick() }
        findViewById<View>(R.id.time_info_end).setOnClickListener { onTimeBarEndClick() }
    }

    fun setCalendarListener(onCalendarClick: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_calendar).visibility = View.VISIBLE
        findViewById<View>(R.id.divider).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_calendar).setOnClickListener { onCalendarClick() }
    }

    fun updateView(timeRange: TimeRange) {
        setStartDate(timeRange.start)
        setEndDate(timeRange.end)
    }

    private fun setStartDate(time: Time) {
        // Both panels use the same child ids, so each lookup is first narrowed to its own panel.
        findViewById<View>(R.id.time_info_start).findViewById<AppCompatTextView>(R.id.date_title).text =
            dateTitleFormat.format(time.getMillis())
        findViewById<View>(R.id.time_info_start).findViewById<AppCompatTextView>(R.id.time_title).text =
            timeTitleFormat.format(time.getMillis())
    }

    private fun setEndDate(time: Time) {
        findViewById<View>(R.id.time_info_end).findViewById<AppCompatTextView>(R.id.date_title).text =
            dateTitleFormat.format(time.getMillis())
        findViewById<View>(R.id.time_info_end).findViewById<AppCompatTextView>(R.id.time_title).text =
            timeTitleFormat.format(time.getMillis())
    }
}
