/*
 * Lets the user pick the end date and time of a report's time range, shown as a calendar plus a
 * time label. The fragment is built by getInstance with the current range, and onAttach links
 * three callbacks to a ReportActivity host. onStart sets the calendar bounds, loads the
 * selected-date fields from the range end and installs the click handlers. Day taps and the time
 * picker both change the shared selected fields. Tapping outside or on the close area builds a
 * range from those fields and sends it through onTimeRange, which informs the host, refreshes the
 * views and asks the host to close the calendars.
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
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import beltenix.omnicomm.tag
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.dialog.timepicker.TimePickerDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import ru.cydelio.omnicomm.R

class NewCalendarEndFragment : ApplicationFragment() {

    /**
     * These callbacks are only set when the host is a ReportActivity; otherwise they stay null and
     * every invoke is skipped. onDetach clears them again.
     */
    private var onTimeRangeFun: ((TimeRange) -> Unit)? = null
    private var onCloseFragment: (() -> Unit)? = null
    private var onSetPresetsNormal: (() -> Unit)? = null
    private val dateTitleFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private val timeTitleFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var dateTime: Time? = null
    /**
     * The selected fields are read by getNewTimeRange through Calendar.set, so the month is
     * zero-based as in java.util.Calendar: March is stored as 2.
     */
    private var selectedDay = 0
    private var selectedMonth = 0
    private var selectedYear = 0
    private var selectedHour = 0
    private var selectedMinute = 0
    private var isLandscape = false
    private var curTimeRange: TimeRange? = null

    companion object {
        /**
         * Stores the range end as the shown date and keeps the whole range, whose start becomes
         * the calendar's minimum day. The fields are set directly on the new instance, not through
         * an arguments Bundle.
         */
        fun getInstance(curTime: TimeRange, isLandscape: Boolean = false): NewCalendarEndFragment {
            val fragment = NewCalendarEndFragment()
            fragment.isLandscape = isLandscape
            fragment.dateTime = curTime.end
            fragment.curTimeRange = curTime

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_calendar_end, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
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

        // In landscape the calendar area gets 30% of the window width, for example 720 px on a
        // 2400 px wide window, plus the horizontal margin dimension on both sides. API 30 and
        // newer read the width from currentWindowMetrics, older releases from defaultDisplay.
        if (isLandscape) {
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = requireActivity().windowManager.currentWindowMetrics
                windowMetrics.bounds.height()
                windowMetrics.bounds.width()
            } else {
                val display = requireActivity().windowManager.defaultDisplay
                display.height
                display.width
            }
            val margin = resources.getDimension(R.dimen.calendar_margin_horizontal).toInt()
            val width_params = (width * 0.3).toInt()
            val layoutParams = FrameLayout.LayoutParams(width_params, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(margin, 0, margin, 0)
            val layout = requireView().findViewById<LinearLayout>(R.id.calendarEndArea)
            layout.layoutParams = layoutParams
        }

        requireView().findViewById<AppCompatTextView>(R.id.currentTimeEnd)?.let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Shows the end time as HH:mm, falling back to getDefaultMillis when no end is set.
        requireView().findViewById<AppCompatTextView>(R.id.currentTimeEnd)?.text =
            timeTitleFormat.format(dateTime?.getMillis() ?: getDefaultMillis())

        // Days after the day of a fresh Time() cannot be picked.
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.state()?.edit()
            ?.setMaximumDate(getMaximumCalendarDay())?.commit()

        // Days before the range start cannot be picked, so the chosen end day is never earlier
        // than the start day.
        curTimeRange?.let {
            requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.state()?.edit()
                ?.setMinimumDate(getMinimumCalendarDay(it))
                ?.commit()
        }

        // The fields must be filled before any tap, so that closing without a change rebuilds the
        // range from the current end, including its hour and minute.
        setSelectedValuesFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        setSelectCurrentDate()
        setCalendarListeners()

        // The picker starts from the range built from the current selection, so a day tapped
        // earlier is kept.
        requireView().findViewById<AppCompatTextView>(R.id.currentTimeEnd).setOnClickListener {
            openTimePicker(TimePickerMode.END, getNewTimeRange())
        }

        // Tapping the transparent area and tapping the close area both commit the selection and
        // close.
        requireView().findViewById<FrameLayout>(R.id.transparentAreaEnd).setOnClickListener {
            onTimeRange(
                getNewTimeRange()
            )
        }

        requireView().findViewById<FrameLayout>(R.id.areaCloseCalendarEnd).setOnClickListener {
            onTimeRange(
                getNewTimeRange()
            )
        }
    }

    /**
     * Called from onTimeRange after each commit. requireView throws if the view is already gone.
     * The hour and minute are reloaded from the new end, the calendar scrolls to that day, and
     * both bounds are set again for the new start.
     */
    fun updateSelectDate(curTime: TimeRange) {

        dateTime = curTime.end
        this.curTimeRange = curTime
        setSelectedValuesFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        val calendarDayTo = getCalendarDayFromMillis(curTime.end.getMillis())
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.setCurrentDate(calendarDayTo, true)
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.setSelectedDate(calendarDayTo)

        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.state()?.edit()
            ?.setMaximumDate(getMaximumCalendarDay())?.commit()

        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.state()?.edit()
            ?.setMinimumDate(getMinimumCalendarDay(curTime))
            ?.commit()

        requireView().findViewById<AppCompatTextView>(R.id.currentTimeEnd)?.let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        requireView().findViewById<AppCompatTextView>(R.id.currentTimeEnd)?.text =
            timeTitleFormat.format(dateTime?.getMillis() ?: getDefaultMillis())
    }

    /**
     * Reloads the fields, sets both bounds, then scrolls to the end day and selects it.
     */
    private fun setSelectCurrentDate() {
        val calendarDay = getCalendarDayFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        setSelectedValuesFromMillis(dateTime?.getMillis() ?: getDefaultMillis())
        Log.d("logCalendar", "setCurrentDate calendarDay = $calendarDay")
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.state()?.edit()
            ?.setMaximumDate(getMaximumCalendarDay())?.commit()

        curTimeRange?.let {
            requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)?.state()?.edit()
                ?.setMinimumDate(getMinimumCalendarDay(it))
                ?.commit()
        }
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)
            ?.setCurrentDate(calendarDay, true)
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)
            ?.setSelectedDate(calendarDay)
    }

    /**
     * Supplies the upper bound only. The day comes from a freshly constructed Time, converted in
     * the device time zone.
     */
    private fun getMaximumCalendarDay(): CalendarDay {
        val maxDate = Time().getMillis()
        val calendarDay = getCalendarDayFromMillis(maxDate)
        Log.d("logCalendar", "getCurrentCalendarDay calendarDay = $calendarDay")
        return calendarDay
    }

    private fun getMinimumCalendarDay(curTime: TimeRange): CalendarDay {
        val maxDate = curTime.start.getMillis()
        val calendarDay = getCalendarDayFromMillis(maxDate)
        Log.d("logCalendar", "getCurrentCalendarDay calendarDay = $calendarDay")
        return calendarDay
    }

    /**
     * Uses the default time zone. The month is shifted by one because CalendarDay counts months
     * from 1: a millis value on 5 March gives Calendar.MONTH 2 and CalendarDay month 3.
     */
    private fun getCalendarDayFromMillis(millis: Long): CalendarDay {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis

        val date = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH] + 1
        val year = calendar[Calendar.YEAR]
        return CalendarDay.from(year, month, date)
    }

    /**
     * Only the year, month and day change on a tap; the hour and minute stay as they were.
     */
    private fun setCalendarListeners() {
        requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd).setOnDateChangedListener(
            OnDateSelectedListener { widget, date, selected ->
                Log.d("logCalendar", "setOnDateChangedListener widget = $widget date = $date selected = $selected")
                selectedYear = date.year
                // Converts back to the zero-based month that getNewTimeRange passes to
                // Calendar.set.
                selectedMonth = date.month - 1
                selectedDay = date.day
            }
        )
    }

    private fun setSelectedValuesFromMillis(millis: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        selectedDay = calendar[Calendar.DAY_OF_MONTH]
        selectedMonth = calendar[Calendar.MONTH]
        selectedYear = calendar[Calendar.YEAR]
        selectedHour = calendar[Calendar.HOUR_OF_DAY]
        selectedMinute = calendar[Calendar.MINUTE]
    }

    private fun openTimePicker(timePickerMode: TimePickerMode, timeRange: TimeRange) {

        val fm = childFragmentManager
        // If a picker is already showing, nothing is done, so repeated taps open only one dialog.
        if (isFragmentExist(fm, TimePickerDialog::class)) {
            return
        }

        val timePickerDialog = TimePickerDialog.newInstance(timePickerMode, timeRange)
        // The dialog is shown only while the activity exists and is not finishing. The result
        // listener is attached right after show.
        if (activity != null && !requireActivity().isFinishing) {
            timePickerDialog.show(fm, timePickerDialog.tag())
            timePickerDialog.setOnTimeRange { timeRange ->
                onTimeRange(timeRange)
            }
        }

    }

    /**
     * The host receives the range first, then the fragment redraws from it, and only then does the
     * host close the calendars.
     */
    private fun onTimeRange(timeRange: TimeRange) {
        onTimeRangeFun?.invoke(timeRange)
        updateSelectDate(timeRange)
        onCloseFragment?.invoke()
    }

    private fun getNewTimeRange(): TimeRange {
        val calendar = Calendar.getInstance()
        // Calendar.set with five arguments keeps the seconds and milliseconds from getInstance, so
        // the end carries the current second, not zero.
        calendar.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute)
        // Without a stored range, the start falls back to a fresh Time(). Both ends pass through
        // getSafeTimeRange.
        val start = curTimeRange?.start ?: Time()
        return TimeRange.getSafeTimeRange(start, Time(calendar))
    }

    private fun getDefaultMillis(): Long = Time().getMillis()

    /**
     * Releases the host lambdas so that a detached fragment no longer calls into the activity.
     */
    override fun onDetach() {
        super.onDetach()
        onSetPresetsNormal = null
        onTimeRangeFun = null
        onCloseFragment = null
    }
}
