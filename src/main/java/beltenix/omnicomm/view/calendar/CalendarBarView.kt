/*
 * A bar that shows the start and end of a time range and sends taps on its apply and cancel icons
 * to a listener. create binds the clicks, and setTimeRange fills two child blocks, time_info_start
 * and time_info_end. Each block has a date line and a line with the weekday and time, both
 * formatted in the default locale.
 */
package beltenix.omnicomm.view.calendar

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

class CalendarBarView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {
    /**
     * The locale is read once when the view is built, so a later locale change shows only after
     * the view is created again.
     */
    private val dateTitleFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private val timeTitleFormat = SimpleDateFormat("EEEE, HH:mm", Locale.getDefault())

    fun create(calendarBarListener: CalendarBarListener) {
        findViewById<AppCompatImageView>(R.id.iv_apply).setOnClickListener {
            calendarBarListener.onApplyClick()
        }
        findViewById<AppCompatImageView>(R.id.iv_cancel).setOnClickListener {
            calendarBarListener.onCancelClick()
        }
    }

    fun setTimeRange(timeRange: TimeRange) {
        val start = timeRange.start
        val end = timeRange.end
        setStartDate(start)
        setEndDate(end)
    }

    private fun setStartDate(time: Time) {
        // The lookup finds the child block first because both blocks reuse the ids date_title and
        // time_title. The EEEE, HH:mm pattern gives the full weekday name and the time on a
        // 24-hour clock.
        findViewById<View>(R.id.time_info_start).findViewById<AppCompatTextView>(R.id.date_title).text = dateTitleFormat.format(time.getMillis())
        findViewById<View>(R.id.time_info_start).findViewById<AppCompatTextView>(R.id.time_title).text = timeTitleFormat.format(time.getMillis())
    }

    private fun setEndDate(time: Time) {
        findViewById<View>(R.id.time_info_end).findViewById<AppCompatTextView>(R.id.date_title).text = dateTitleFormat.format(time.getMillis())
        findViewById<View>(R.id.time_info_end).findViewById<AppCompatTextView>(R.id.time_title).text = timeTitleFormat.format(time.getMillis())
    }
}
