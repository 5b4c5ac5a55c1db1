/*
 * Renders a single calendar day cell. updateDay takes a DayItem and clears the backgrounds and
 * time label left by any earlier binding. It then picks one private state method by the item's day
 * type to set colours and backgrounds, and finally writes the day-of-month number. The three
 * selected-style states also show a time taken from the TimeRange passed to setGetTimeRange, so
 * that setter must run before any such item is bound. Colours, font and time format are resolved
 * once at construction and shared by every binding.
 */
package beltenix.omnicomm.view.calendar.day

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import beltenix.omnicomm.recycler.calendar.day.DayItem
import beltenix.omnicomm.system.calendar.DayType
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

open class DayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val colorGrey = ContextCompat.getColor(context, R.color.colorGrey)
    private val colorGrey5 = ContextCompat.getColor(context, R.color.colorGrey5)
    private val colorGrey6 = ContextCompat.getColor(context, R.color.colorGrey6)
    private val colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary)
    private val colorPrimaryDark = ContextCompat.getColor(context, R.color.colorPrimaryDark)
    private val colorWhite = ContextCompat.getColor(context, R.color.colorWhite)

    private val typeFace = ResourcesCompat.getFont(context, R.font.ds_digital)

    /**
     * Formats with the device default locale, so a range start at five past nine in the evening
     * shows as 21:05.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private lateinit var currentTime: Time
    /**
     * This is lateinit, so reading it in a START, END or START_END binding before setGetTimeRange
     * has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var timeRange: TimeRange

    fun setGetTimeRange(timeRange: TimeRange) {
        this.timeRange = timeRange
    }

    /**
     * The cell can be bound many times, so the reset steps come before the state switch. Without
     * them, a period background or a visible time from a previous day would stay on a normal day.
     */
    fun updateDay(item: DayItem) {
        currentTime = item.item.time
        findViewById<AppCompatTextView>(R.id.tv_day).setBackgroundColor(Color.TRANSPARENT)
        findViewById<DayView>(R.id.content).setBackgroundColor(Color.TRANSPARENT)
        findViewById<AppCompatTextView>(R.id.tv_time).visibility = View.GONE
        // Only the selected states read timeRange; NORMAL, HIDDEN and PERIOD change colours alone.
        when(item.item.dayType) {
            DayType.NORMAL -> setNormalState()
            DayType.HIDDEN -> setHiddenState()
            DayType.PERIOD -> setPeriodState()
            DayType.START_END -> setSelectedState()
            DayType.START -> setSelectedStartState()
            DayType.END -> setSelectedEndState()
        }
        findViewById<AppCompatTextView>(R.id.tv_day).text = currentTime.get(Calendar.DAY_OF_MONTH).toString()
    }

    private fun setNormalState() {
        findViewById<AppCompatTextView>(R.id.tv_day).setTextColor(colorGrey6)
    }

    private fun setHiddenState() {
        findViewById<AppCompatTextView>(R.id.tv_day).setTextColor(colorGrey5)
    }

    private fun setPeriodState() {
        findViewById<AppCompatTextView>(R.id.tv_day).setTextColor(colorWhite)
        findViewById<AppCompatTextView>(R.id.tv_day).setBackgroundColor(colorPrimaryDark)
        findViewById<DayView>(R.id.content).setBackgroundColor(colorPrimaryDark)
    }

    private fun setSelectedState() {
        findViewById<AppCompatTextView>(R.id.tv_day).setTextColor(colorPrimary)
        findViewById<DayView>(R.id.content).setBackgroundResource(R.drawable.day_selected)
        // A day that is both start and end shows the start time, not the end time.
        setTime(timeRange.start.getMillis())
    }

    private fun setSelectedStartState() {
        findViewById<AppCompatTextView>(R.id.tv_day).setTextColor(colorPrimary)
        findViewById<DayView>(R.id.content).setBackgroundResource(R.drawable.day_start_selected)
        setTime(timeRange.start.getMillis())
    }

    private fun setSelectedEndState() {
        findViewById<AppCompatTextView>(R.id.tv_day).setTextColor(colorPrimary)
        findViewById<DayView>(R.id.content).setBackgroundResource(R.drawable.day_end_selected)
        setTime(timeRange.end.getMillis())
    }

    /**
     * Applies the digital font on each call and makes the label visible, undoing the GONE set in
     * updateDay.
     */
    private fun setTime(timeInMillis: Long) {
        findViewById<AppCompatTextView>(R.id.tv_time).typeface = typeFace
        findViewById<AppCompatTextView>(R.id.tv_time).text = timeFormat.format(Date(timeInMillis))
        findViewById<AppCompatTextView>(R.id.tv_time).visibility = View.VISIBLE
    }
}
