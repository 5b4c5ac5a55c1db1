/*
 * Hosts a CalendarView and disables the activity's ReportView while the calendar's view exists.
 * The ReportView is enabled again in onDestroyView. A range chosen in the calendar, or returned by
 * the time or day picker dialogs, passes through onTimeRange. That method notifies the registered
 * listener and then redraws the calendar with the range. Opening and closing go through the
 * companion, which delegates to CalendarFragmentOperation.
 */
package beltenix.omnicomm.fragment.calendar

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amplitude.api.Amplitude
import beltenix.omnicomm.tag
import beltenix.omnicomm.dialog.daypicker.DayPickerDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.calendar.CalendarView
import beltenix.omnicomm.view.report.ReportView

class CalendarFragment :
        ApplicationFragment() {
    companion object: FragmentOperation<CalendarFragment> by CalendarFragmentOperation
    private var onTimeRange: ((TimeRange) -> Unit)? = null
    private var reportView: ReportView? = null
    /**
     * Holds the last range given, so that onViewCreated can apply a range set before the view
     * existed.
     */
    private var timeRange: TimeRange? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(ru.cydelio.omnicomm.R.layout.fragment_calendar, container, false)

    fun setOnTimeRange(onTimeRange: (TimeRange) -> Unit) { this.onTimeRange = onTimeRange }
    /**
     * requireView throws if the block runs while there is no view. The stored copy is what gets
     * reapplied later in onViewCreated.
     */
    fun setTimeRange(timeRange: TimeRange) { this.timeRange = timeRange; syncThread { requireView().findViewById<CalendarView>(ru.cydelio.omnicomm.R.id.content)?.update(timeRange) } }

    /**
     * The outside listener sees the range first, and only then is the calendar itself updated.
     */
    private fun onTimeRange(timeRange: TimeRange) {
        onTimeRange?.invoke(timeRange)
        setTimeRange(timeRange)
    }

    override fun onStart() {
        super.onStart()
        Amplitude.getInstance().logEvent("Calendar was opened")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.calendar)")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This view is looked up on the activity with com.tubb.smrv.R.id.content, not with the
        // calendar's own content id. The disable here is undone only by the enable in
        // onDestroyView.
        reportView = requireActivity().findViewById(com.tubb.smrv.R.id.content)
        reportView?.disable()
        // The callbacks work as follows. A picked range goes to onTimeRange. A day with a range
        // opens the time picker in the mode DayTypeToTimePickerMode gives for its dayType. A day
        // alone opens the day picker with the calendar's current range.
        requireView().findViewById<CalendarView>(ru.cydelio.omnicomm.R.id.content).create(::onTimeRange, { day, range ->
            openTimePicker(DayTypeToTimePickerMode.get(day.dayType), range)
        }, { day -> openDayPicker(day.time, requireView().findViewById<CalendarView>(ru.cydelio.omnicomm.R.id.content).getTimeRange()) })
        timeRange?.let { requireView().findViewById<CalendarView>(ru.cydelio.omnicomm.R.id.content)?.update(it) }
    }

    private fun openTimePicker(timePickerMode: TimePickerMode, range: TimeRange) {
        // fragmentManager is null while the fragment is detached, and then no dialog opens.
        fragmentManager?.let {
            fragmentManager ->
            if(isFragmentExist(fragmentManager, TimePickerDialog::class)) return
            val timePickerDialog = TimePickerDialog.newInstance(timePickerMode, range)
            // This guard runs after the dialog is built but before show. A missing or finishing
            // activity therefore leaves the new dialog unused.
            if(activity == null || requireActivity().isFinishing) return
            timePickerDialog.show(fragmentManager, timePickerDialog.tag())
            // The listener is attached after show. The picker's result reenters through
            // onTimeRange, just like a range picked in the calendar.
            timePickerDialog.setOnTimeRange { range -> onTimeRange(range) }
        }
    }

    private fun openDayPicker(time: Time, range: TimeRange) {
        fragmentManager?.let {
            fragmentManager ->
            if(isFragmentExist(fragmentManager, DayPickerDialog::class)) return
            val dayPickerDialog = DayPickerDialog.newInstance(time, range)
            if(activity == null || requireActivity().isFinishing) return
            dayPickerDialog.show(fragmentManager, dayPickerDialog.tag())
            dayPickerDialog.setOnTimeRange { range -> onTimeRange(range) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reportView?.enable()
    }
}
