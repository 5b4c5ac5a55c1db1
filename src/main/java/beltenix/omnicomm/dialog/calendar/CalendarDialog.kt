/*
 * Shows a calendar dialog docked to the start edge, seeded with a time range passed in its
 * arguments. onCreate rebuilds the range from the Bundle. onViewCreated then wires up the calendar
 * bar, the period view and a child CalendarFragment. Each of these reports new ranges to
 * onGetTimeRange, which stores the range and refreshes all of the views. A period that needs a
 * time opens a TimePickerDialog first. Apply queues a RangeUpdate command on the shared command
 * queue and closes the dialog; cancel only closes it.
 */
package beltenix.omnicomm.dialog.calendar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment

import java.util.Calendar

import beltenix.omnicomm.dialog.ApplicationDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.calendar.CalendarFragment
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.system.time.system.RangeUpdate
import beltenix.omnicomm.system.time.system.RangeUpdateParam
import beltenix.omnicomm.view.calendar.CalendarBarListener
import beltenix.omnicomm.view.calendar.CalendarBarView
import beltenix.omnicomm.view.calendar.CalendarDialogView
import beltenix.omnicomm.view.time.timeperiod.TimePeriodView

import ru.cydelio.omnicomm.R

class CalendarDialog : ApplicationDialog() {

    companion object {
        private const val ARG_TIME_START = "ARG_TIME_START"
        private const val ARG_TIME_END = "ARG_TIME_END"

        /**
         * Only the two endpoints are stored, as epoch millis, so onCreate rebuilds the range from
         * them, also after the dialog is recreated.
         */
        fun newInstance(timeRange: TimeRange): CalendarDialog {
            val fragment = CalendarDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TIME_START, timeRange.start.getMillis())
                    putLong(ARG_TIME_END, timeRange.end.getMillis())
                }
            }

            return fragment
        }
    }

    private lateinit var fragment: CalendarFragment

    private lateinit var timeRange: TimeRange

    private lateinit var exceptionHandler: ExceptionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CalendarDialog)

        fun getTime(millis: Long): Time {
            return Calendar.getInstance().apply {
                timeInMillis = millis
            }.let { Time(it) }
        }

        // With no Bundle the value falls back to 0L, which getTime turns into a Time at epoch
        // millis 0; getLong also yields 0 for an absent key.
        val timeStart: Long = arguments?.getLong(ARG_TIME_START) ?: 0L
        val timeEnd: Long = arguments?.getLong(ARG_TIME_END) ?: 0L

        val timeRangeStart: Time = getTime(timeStart)
        val timeRangeEnd: Time = getTime(timeEnd)

        timeRange = TimeRange.getSafeTimeRange(timeRangeStart, timeRangeEnd)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_calendar_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, so the wrapper is already enabled; the window attributes
        // are set here because the dialog's window exists by this point.
        setDialogLeftTop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listener: CalendarBarListener =
            CalendarBarListener(
                ::onApplyCalendarClick,
                ::onCancelCalendarClick
            )

        requireView().findViewById<CalendarBarView>(R.id.calendar_bar).create(listener)
        requireView().findViewById<CalendarBarView>(R.id.calendar_bar).setTimeRange(timeRange)
        requireView().findViewById<TimePeriodView>(R.id.time_period).create(::onTimeRangeChange)

        // This must be assigned before any Apply click, because RangeUpdate reads this lateinit
        // field when it builds the queued command.
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler

        // Attached through childFragmentManager into R.id.container; onApplyCalendarClick later
        // looks up a CalendarFragment there by its class simple name.
        fragment = CalendarFragment.open(
            fragmentManager = childFragmentManager,
            id = R.id.container
        )
        fragment.setTimeRange(timeRange)
        fragment.setOnTimeRange(::onGetTimeRange)
    }

    /**
     * When timeNeeded is true the range goes through the time picker first; otherwise it is
     * applied at once.
     */
    private fun onTimeRangeChange(timeRange: TimeRange, timeNeeded: Boolean) {
        if(timeNeeded){
            openTimePicker(TimePickerMode.RANGE, timeRange)
        }else{
            onGetTimeRange(timeRange)
        }
    }

    private fun onApplyCalendarClick() {
        // The range is sent only if a CalendarFragment is found under this tag; the dialog is
        // dismissed in either case.
        val fragment: Fragment? =
            childFragmentManager.findFragmentByTag(CalendarFragment::class.simpleName)

        if (fragment != null && fragment is CalendarFragment) {
            RangeUpdate(timeRange)
        }

        dismiss()
    }

    private fun onCancelCalendarClick() {
        dismiss()
    }

    /**
     * Sends the current range together with the handler set in onViewCreated; the dialog does not
     * wait for the command to finish.
     */
    private fun RangeUpdate(timeRange: TimeRange) {
        commandQueue.put(
            SystemToCommand(
                RangeUpdate(exceptionHandler),
                RangeUpdateParam(timeRange)
            )
        )
    }

    private fun onGetTimeRange(timeRange: TimeRange) {
        // The field is set outside syncThread, so timeRange changes immediately, however
        // syncThread schedules the view updates.
        this.timeRange = timeRange

        syncThread {
            requireView().findViewById<CalendarBarView>(R.id.calendar_bar).setTimeRange(timeRange)
            requireView().findViewById<CalendarDialogView>(R.id.content).refresh(timeRange)
            fragment.setTimeRange(timeRange)
        }
    }

    private fun openTimePicker(
        timePickerMode: TimePickerMode,
        timeRange: TimeRange
    ) {
        // Uses the parent fragment manager, so the picker is shown beside this dialog. The
        // existence check stops a second picker from opening on repeated taps, and a null manager
        // opens nothing.
        this.fragmentManager?.let {
            if(it.isFragmentExist(TimePickerDialog::class)){
                return
            }

            TimePickerDialog.newInstance(timePickerMode, timeRange).apply {
                show(it, this@CalendarDialog.tag)
                setOnTimeRange(::onGetTimeRange)
                // Closing the picker re-applies a range through onGetTimeRange, which refreshes
                // the bar, the content and the fragment again.
                setOnClose {
                    onGetTimeRange(timeRange)
                }
            }
        }
    }

    private fun setDialogLeftTop() {
        // Gravity START with full height and wrapped width docks the dialog along the start edge;
        // assigning the attributes back makes the window apply them.
        dialog?.let {
            it.window?.attributes?.apply {
                gravity = Gravity.START

                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.MATCH_PARENT

                it.window?.attributes = this
            }
        }
    }
}
