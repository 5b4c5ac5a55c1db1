/*
 * Lets the user pick the start day of a time range on a month calendar, and its start hour and
 * minute through a time picker dialog, then passes the resulting range to the hosting
 * ReportActivity. getInstance stores the initial range. onStart copies its start into the
 * selected* fields, caps the calendar at the range's end day and wires the click handlers. Tapping
 * a day only changes the selected fields. getNewTimeRange builds the range from them, and
 * onTimeRange sends it out when the time label's picker returns, the transparent area is tapped or
 * the close area is tapped. The host callbacks are set in onAttach and cleared in onDetach.
 */
package beltenix.omnicomm.fragment.new_calendar

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.amplitude.api.Amplitude
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.dialog.timepicker.TimePickerDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.tag
import ru.cydelio.omnicomm.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NewCalendarStartFragment : ApplicationFragment() {

    /**
     * Its end sets the calendar's maximum date and becomes the end of every range built by
     * getNewTimeRange.
     */
    private var curTimeRange: TimeRange? = null
    private var dateTime: Time? = null
    /**
     * These three callbacks stay null unless the host is a ReportActivity, so each invoke below
     * then does nothing.
     */
    private var onTimeRangeFun: ((TimeRange) -> Unit)? = null
    private var onSetPresetsNormal: (() -> Unit)? = null
    private var onCloseFragment: (() -> Unit)? = null
    private var isLandscape = false
    private val dateTitleFormat =
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private val timeTitleFormat =
        SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * selectedMonth is 0-based like Calendar.MONTH, so March is stored as 2, while CalendarDay
     * uses 1-based months.
     */
    private var selectedDay = 0
    private var selectedMonth = 0
    private var selectedYear = 0
    private var selectedHour = 0
    private var selectedMinute = 0

    companion object {
        /**
         * The range and orientation are put straight into fields of the new instance, not into an
         * arguments Bundle.
         */
        fun getInstance(curTime: TimeRange, isLandscape: Boolean = false) = NewCalendarStartFragment().apply {
            this.isLandscape = isLandscape
            this.dateTime = curTime.start
            this.curTimeRange = curTime
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_new_calendar_start, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each callback forwards to the activity captured here.
        if (context is ReportActivity) {
            onTimeRangeFun = { context.onGetTimeRange(it) }
            onCloseFragment = { context.closeCalendarFragments() }
            onSetPresetsNormal = { context.setNormalPresetText() }
        }
    }

    override fun onStart() {
        super.onStart()

        Amplitude.getInstance().logEvent("Calendar was opened")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.calendar)")

        // In landscape the calendar area gets a fixed width: a 2000 px wide screen gives a 600 px
        // area, plus the horizontal margin from calendar_margin_horizontal on each side.
        if (isLandscape) {
            val screenWidth: Int
            // API R and later read the width from the window metrics bounds; older versions use
            // defaultDisplay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = requireActivity().windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                screenWidth = bounds.width()
                val screenHeight = bounds.height()
            } else {
                val display = requireActivity().windowManager.defaultDisplay
                screenWidth = display.width
                val screenHeight = display.height
            }

            val margin = resources.getDimension(R.dimen.calendar_margin_horizontal).toInt()
            // In landscape the calendar takes 30% of the screen width
            val newWidth = (screenWidth * 0.3).toInt()

            val layoutParams = FrameLayout.LayoutParams(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(margin, 0, margin, 0)

            requireView().findViewById<LinearLayout>(R.id.calendarArea).layoutParams = layoutParams
        }

        // Underlines the start-time label, which opens the time picker when tapped.
        if (requireView().findViewById<AppCompatTextView>(R.id.currentTime) != null) {
            requireView().findViewById<AppCompatTextView>(R.id.currentTime).paintFlags =
                requireView().findViewById<AppCompatTextView>(R.id.currentTime).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Shows the start as HH:mm, or the time from getDefaultMillis when no start is set.
        requireView().findViewById<AppCompatTextView>(R.id.currentTime)?.text = timeTitleFormat.format(dateTime?.getMillis() ?: getDefaultMillis())

        curTimeRange?.let {
            // Caps selectable days at the day of the range's end.
            requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.state()?.edit()?.setMaximumDate(getMaximumCalendarDay(it))?.commit()
        }

        // The selected fields must be seeded before any handler below calls getNewTimeRange.
        setSelectedValuesFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        setSelectCurrentDate()
        setCalendarListeners()

        // The picker opens in START mode with the range built from the current selection, and its
        // result goes through onTimeRange.
        requireView().findViewById<AppCompatTextView>(R.id.currentTime).setOnClickListener { openTimePicker(TimePickerMode.START, getNewTimeRange()) }
        // Tapping outside the calendar or on the close area commits the current selection as the
        // new range.
        requireView().findViewById<FrameLayout>(R.id.transparentArea).setOnClickListener { onTimeRange(getNewTimeRange()) }
        requireView().findViewById<FrameLayout>(R.id.areaCloseCalendar).setOnClickListener { onTimeRange(getNewTimeRange()) }
    }

    /**
     * Refreshes the selection, the maximum date, the shown month, the selected day and the time
     * label from a new range. Needs a view, since requireView throws when none exists.
     */
    fun updateSelectDate(curTime: TimeRange) {
        dateTime = curTime.start
        curTimeRange = curTime
        setSelectedValuesFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        val calendarDay = getCalendarDayFromMillis(curTime.start.getMillis())
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.state()?.edit()?.setMaximumDate(getMaximumCalendarDay(curTime))?.commit()
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.setCurrentDate(calendarDay, true)
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.selectedDate = calendarDay

        if (requireView().findViewById<AppCompatTextView>(R.id.currentTime) != null) {
            requireView().findViewById<AppCompatTextView>(R.id.currentTime).paintFlags =
                requireView().findViewById<AppCompatTextView>(R.id.currentTime).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        requireView().findViewById<AppCompatTextView>(R.id.currentTime)?.text = timeTitleFormat.format(dateTime?.getMillis() ?: getDefaultMillis())
    }

    /**
     * Moves the calendar to the start's month and marks the start day, after applying the maximum
     * date.
     */
    private fun setSelectCurrentDate() {
        val calendarDay = getCalendarDayFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        setSelectedValuesFromMillis(dateTime?.getMillis() ?: getDefaultMillis())

        Log.d("logCalendar", "setCurrentDate calendarDay = $calendarDay")

        curTimeRange?.let {
            requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.state()?.edit()?.setMaximumDate(getMaximumCalendarDay(it))?.commit()
        }

        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.setCurrentDate(calendarDay, true)
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)?.selectedDate = calendarDay
    }

    /**
     * Only the day of the end counts; its time of day is dropped.
     */
    private fun getMaximumCalendarDay(curTime: TimeRange): CalendarDay {
        val calendarDay = getCalendarDayFromMillis(curTime.end.getMillis())

        Log.d("logCalendar", "getCurrentCalendarDay calendarDay = $calendarDay")

        return calendarDay
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added for CalendarDay.from, e.g. 0 (January) becomes 1.
     * Uses the default time zone.
     */
    private fun getCalendarDayFromMillis(millis: Long): CalendarDay {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis

        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)

        return CalendarDay.from(year, month, day)
    }

    /**
     * A tapped day replaces only year, month and day; the hour and minute stay as they were.
     */
    private fun setCalendarListeners() {
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarView)
            .setOnDateChangedListener { widget, date, selected ->
                Log.d("logCalendar", "setOnDateChangedListener widget = $widget date = $date selected = $selected")
                selectedYear = date.year
                // Converts CalendarDay's 1-based month back to the 0-based form that
                // getNewTimeRange passes to Calendar.
                selectedMonth = (date.month - 1)
                selectedDay = date.day
            }
    }

    /**
     * Also captures hour and minute, which only this method sets.
     */
    private fun setSelectedValuesFromMillis(millis: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis

        selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedYear = calendar.get(Calendar.YEAR)
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY)
        selectedMinute = calendar.get(Calendar.MINUTE)
    }

    private fun openTimePicker(timePickerMode: TimePickerMode, timeRange: TimeRange) {
        val fragmentManager = childFragmentManager

        // Returns early if a TimePickerDialog is already in the child fragment manager, so
        // repeated taps don't stack dialogs.
        if (fragmentManager.isFragmentExist(TimePickerDialog::class)) return

        val dialog = TimePickerDialog.newInstance(timePickerMode, timeRange)

        activity?.let {
            // Shows no dialog while the activity is finishing.
            if (it.isFinishing) {
                return
            }
            dialog.show(fragmentManager, dialog.tag())
            // The picked range goes through the same commit path as the tap handlers.
            dialog.setOnTimeRange { onTimeRange(it) }
        }
    }

    /**
     * Order: notify the host, refresh this fragment's own view from the range, then ask the host
     * to close the calendar.
     */
    private fun onTimeRange(timeRange: TimeRange) {
        onTimeRangeFun?.invoke(timeRange)
        updateSelectDate(timeRange)
        onCloseFragment?.invoke()
    }

    private fun getNewTimeRange(): TimeRange {
        // Fields that are not set below, seconds and milliseconds, keep the values from
        // Calendar.getInstance.
        val newCalendar = Calendar.getInstance()
        newCalendar.set(Calendar.YEAR, selectedYear)
        newCalendar.set(Calendar.MONTH, selectedMonth)
        newCalendar.set(Calendar.DAY_OF_MONTH, selectedDay)
        newCalendar.set(Calendar.HOUR_OF_DAY, selectedHour)
        newCalendar.set(Calendar.MINUTE, selectedMinute)

        val time = Time(newCalendar)

        // The end comes from the current range, or from Time() when there is none.
        return TimeRange.getSafeTimeRange(time, curTimeRange?.end ?: Time())
    }

    private fun getDefaultMillis() = Time().getMillis()

    override fun onDetach() {
        super.onDetach()

        // Clearing the callbacks makes any later commit after detach a no-op for the host.
        onSetPresetsNormal = null
        onTimeRangeFun = null
        onCloseFragment = null
    }
}
