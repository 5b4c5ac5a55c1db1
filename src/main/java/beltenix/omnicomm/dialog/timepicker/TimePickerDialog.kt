/*
 * A dialog for editing the hour and minute of both ends of a time range. newInstance stores the
 * mode and both boundaries, and onCreate reads them back. onViewCreated sets the window width,
 * hands the mode to the content view and seeds two TimePickerViews with the boundaries. Apply
 * copies each picker's hour and minute onto its boundary, passes the range through
 * getSafeTimeRange, then dismisses and calls the callback. Cancel calls onClose first, then
 * dismisses, and every onStart logs an Amplitude event.
 */
package beltenix.omnicomm.dialog.timepicker

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.amplitude.api.Amplitude
import java.util.Calendar
import kotlinx.android.synthetic.main.view_timepicker_dialog.*
import kotlinx.android.synthetic.main.view_timepicker_dialog.view.*
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.dialog.ApplicationDialog
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timepicker.TimePickerView
import beltenix.omnicomm.view.time.timepicker.TimeResult
import ru.cydelio.omnicomm.R

class TimePickerDialog : ApplicationDialog() {

    companion object {
        val ARG_MODE = "ARG_MODE"
        val ARG_START_TIME = "ARG_START_TIME"
        val ARG_END_TIME = "ARG_END_TIME"
        fun newInstance(
            mode: TimePickerMode, timeRange: TimeRange
        ): TimePickerDialog {
            val arguments = Bundle()
            // The enum is stored as Serializable, and onCreate casts it back.
            arguments.putSerializable(ARG_MODE, mode)
            arguments.putLong(ARG_START_TIME, timeRange.start.getMillis())
            arguments.putLong(ARG_END_TIME, timeRange.end.getMillis())
            return TimePickerDialog().apply { setArguments(arguments) }
        }
    }

    private lateinit var mode: TimePickerMode

    private var onTimeRange: ((TimeRange) -> Unit)? = null
    fun setOnTimeRange(onTimeRange: (TimeRange) -> Unit) {
        this.onTimeRange = onTimeRange
    }

    private var onClose: (() -> Unit)? = null
    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    private lateinit var timeRange: TimeRange

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TimePickerDialog)

        // This requires the arguments from newInstance, because a missing mode makes the non-null
        // cast throw.
        mode = arguments?.getSerializable(ARG_MODE) as TimePickerMode
        timeRange = TimeRange.getSafeTimeRange(
            getTime(arguments?.getLong(ARG_START_TIME) ?: 0L),
            getTime(arguments?.getLong(ARG_END_TIME) ?: 0L)
        )
    }

    private fun getTime(millis: Long): Time {
        val now = Calendar.getInstance()
        now.timeInMillis = millis
        return Time(now)
    }

    /**
     * Only the hour and minute of each boundary are replaced, and the date is kept. Example: a
     * start of 2 March 09:15 with the picker at 14:30 gives 2 March 14:30.
     */
    private fun getUpdatedTimeRange() : TimeRange {
        val start = timeRange.start
        val end = timeRange.end
        val startTime = getStartTime()
        val endTime = getEndTime()
        applyNewTime(startTime, start)
        applyNewTime(endTime, end)
        return TimeRange.getSafeTimeRange(start, end)
    }

    private fun getStartTime() : TimeResult {
        // The synthetic view is cast so its getTime can be called, which gives the hours and
        // minutes currently picked.
        return (time_picker_start as TimePickerView).getTime()
    }

    private fun getEndTime() : TimeResult {
        return (time_picker_end as TimePickerView).getTime()
    }

    private fun applyNewTime(timeResult: TimeResult, date: Time) {
        // HOUR_OF_DAY takes the 24-hour value, so 14 means 2 PM.
        date.set(Calendar.HOUR_OF_DAY, timeResult.hours)
        date.set(Calendar.MINUTE, timeResult.minutes)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_timepicker_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps do not close the dialog, so the buttons are the intended way out.
        getDialog()?.setCanceledOnTouchOutside(false)
        val displayRectangle = getDisplayRect()
        // Example: a visible frame 1200 px wide gives 360 px on a tablet and 1200 px otherwise,
        // and the height wraps its content.
        setDialogWidth(displayRectangle, if (ApplicationActivity.isTablet(resources)) 0.3f else 1.0f)
        content.create(mode)
        content.btn_cancel.setOnClickListener { onClose() }
        content.btn_apply.setOnClickListener { onApply(getUpdatedTimeRange()) }

        (time_picker_start as TimePickerView).create(timeRange.start)
        (time_picker_end as TimePickerView).create(timeRange.end)
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the dialog starts, including on return from the background.
        Amplitude.getInstance().logEvent("Time setting")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.timeSetting)")
    }

    private fun onClose() {
        onClose?.invoke()
        dismiss()
    }

    private fun onApply(timeRange: TimeRange) {
        // It dismisses before calling back, the reverse of DayPickerDialog.onApply.
        dismiss()
        onTimeRange?.invoke(timeRange)
    }

    private fun setDialogWidth(displayRectangle: Rect, widthCoefficient: Float) {
        val widthWidth = (displayRectangle.width() * widthCoefficient).toInt()
        getDialog()?.getWindow()?.setLayout(widthWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun getDisplayRect(): Rect {
        val displayRectangle = Rect()
        // The !! throws if the dialog has no window, so this is only called once the dialog
        // exists.
        val window = getDialog()?.getWindow()!!
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle)
        return displayRectangle
    }

}
