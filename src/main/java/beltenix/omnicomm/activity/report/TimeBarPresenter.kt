/*
 * Connects a TimeBarView to the app's time-range system by posting commands on the activity's
 * command queue. create() must run first: it hands the view its callbacks and builds the observer
 * that start() registers and stop() removes. Ranges that arrive, whether asked for or pushed by
 * the observer, are stored in timeRange, shown on the bar and scrolled to the right end. Ranges
 * the user changes go straight to the subclass hook or, when a time is needed, through a time
 * picker whose result is sent back as a range update command.
 */
package beltenix.omnicomm.activity.report

import android.view.View

import beltenix.omnicomm.tag
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.dialog.timepicker.TimePickerDialog
import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.system.time.system.AddRangeObserver
import beltenix.omnicomm.system.time.system.AddRangeObserverParam
import beltenix.omnicomm.system.time.system.GetTimeRange
import beltenix.omnicomm.system.time.system.GetTimeRangeParam
import beltenix.omnicomm.system.time.system.RangeUpdate
import beltenix.omnicomm.system.time.system.RangeUpdateParam
import beltenix.omnicomm.system.time.system.RemoveObserverUpdate
import beltenix.omnicomm.system.time.system.RemoveRangeObserverParam
import beltenix.omnicomm.view.calendar.TimeRangeObserver
import beltenix.omnicomm.view.time.timebar.TimeBarView
import ru.cydelio.omnicomm.R

abstract class TimeBarPresenter(private val activity: ApplicationActivity,
                                private val exceptionHandler: ExceptionHandler,
                                private val view: TimeBarView) {

    /**
     * Set only in create(), so calling start() or stop() before create() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeRangeObserver : TimeRangeObserver
    /**
     * Null until the first range arrives or the view reports a change; openTimePicker uses !! on
     * it and throws if it is still null.
     */
    protected var timeRange : TimeRange? = null

    open fun create() {
        view.create(TimeBarListener(::onTimeRangeChange, ::onTimeBarClick, ::onTimeBarStartClick, ::onTimeBarEndClick))

        timeRangeObserver = TimeRangeObserver(::onGetTimeRangeReceived)
    }

    protected fun GetTimeRange(onGetTimeRange : (TimeRange) -> Unit) {
        activity.commandQueue.put(
                SystemToCommand(GetTimeRange(exceptionHandler), GetTimeRangeParam(onGetTimeRange)))
    }

    /**
     * Both the one-off GetTimeRange request and the registered observer land here, and the work is
     * wrapped in activity.syncThread.
     */
    protected open fun onGetTimeRangeReceived(timeRange : TimeRange) {
        activity.syncThread {
            this.timeRange = timeRange
            activity.findViewById<TimeBarView>(R.id.time_bar).setTimeRange(timeRange)
            resetTimeBarPosition()
        }
    }

    private fun resetTimeBarPosition() {
        activity.findViewById<TimeBarView>(R.id.time_bar).scrollTo(View.FOCUS_RIGHT, true)
    }

    /**
     * With timeNeeded true the picker opens in RANGE mode, seeded with this range; otherwise the
     * subclass sees the change at once.
     */
    private fun onTimeRangeChange(timeRange: TimeRange, timeNeeded: Boolean) {
        this.timeRange = timeRange
        if (timeNeeded) {
            openTimePicker(TimePickerMode.RANGE, this::onTimeBarTimeRangeChanged)
        } else {
            onTimeBarTimeRangeChanged(timeRange)
        }
    }

    protected fun openTimePicker(timePickerMode: TimePickerMode, onTimeRange: (TimeRange) -> Unit) {
        val fragmentManager = activity.supportFragmentManager

        // If a TimePickerDialog is already present nothing happens, so repeated taps do not stack
        // dialogs.
        if (!isFragmentExist(fragmentManager, TimePickerDialog::class)) {
            val timePickerDialog = TimePickerDialog.newInstance(timePickerMode, timeRange!!)

            // No dialog is shown while the activity is finishing.
            if (!activity.isFinishing) {
                timePickerDialog.show(activity.supportFragmentManager, timePickerDialog.tag())
                // The picked range goes through the system range update, not the passed callback
                timePickerDialog.setOnTimeRange(this::onTimeRange)
            }
        }
    }

    private fun onTimeRange(timeRange : TimeRange) {
        RangeUpdate(timeRange)
    }

    protected fun RangeUpdate(timeRange : TimeRange) {
        activity.commandQueue.put(
                SystemToCommand(RangeUpdate(exceptionHandler), RangeUpdateParam(timeRange)))
    }

    protected abstract fun onTimeBarTimeRangeChanged(timeRange: TimeRange)

    /**
     * Asks for the current range once, then subscribes for later changes.
     */
    fun start() {
        GetTimeRange(::onGetTimeRangeReceived)
        AddUpdateListener(timeRangeObserver)
    }

    private fun AddUpdateListener(timeRangeObserver: TimeRangeObserver) {
        activity.commandQueue.put(
                SystemToCommand(AddRangeObserver(exceptionHandler), AddRangeObserverParam(timeRangeObserver)))
    }

    /**
     * Removes the same observer instance that start() added, so start and stop should be called in
     * pairs.
     */
    fun stop() {
        RemoveUpdateListener(timeRangeObserver)
    }

    private fun RemoveUpdateListener(timeRangeObserver: TimeRangeObserver) {
        activity.commandQueue.put(
                SystemToCommand(RemoveObserverUpdate(exceptionHandler), RemoveRangeObserverParam(timeRangeObserver)))
    }


    fun destroy() {
        view.destroy()
    }

    abstract fun onTimeBarClick()

    abstract fun onTimeBarStartClick()

    abstract fun onTimeBarEndClick()

    abstract fun onIconClick()
}
