/*
 * Lets the user move one end of a time range to the day of a selected time. newInstance stores the
 * selected time and both range boundaries as millis in the arguments, and onCreate rebuilds them
 * as Time values. onViewCreated wires the buttons and preselects the start or end toggle from
 * where the selected time falls in the range. On apply, the selected toggle decides which boundary
 * moves, the result goes through TimeRange.getSafeTimeRange, and the result is passed to the
 * setOnTimeRange callback before the dialog closes.
 */
package beltenix.omnicomm.dialog.daypicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import kotlinx.android.synthetic.main.view_day_picker_dialog.*
import kotlinx.android.synthetic.main.view_day_picker_dialog.view.*
import beltenix.omnicomm.dialog.ApplicationDialog
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import ru.cydelio.omnicomm.R

class DayPickerDialog : ApplicationDialog() {

    companion object {
        val ARG_SELECTED_TIME = "ARG_SELECTED_TIME"
        val ARG_SELECTED_TIME_START = "ARG_SELECTED_TIME_START"
        val ARG_SELECTED_TIME_END = "ARG_SELECTED_TIME_END"
        /**
         * Times go in as epoch millis, so the dialog can be rebuilt from its arguments alone.
         */
        fun newInstance(
            selectedTime: Time, selectedTimeRange: TimeRange
        ): DayPickerDialog {
            val arguments = Bundle()
            arguments.putLong(ARG_SELECTED_TIME, selectedTime.getMillis())
            arguments.putLong(ARG_SELECTED_TIME_START, selectedTimeRange.start.getMillis())
            arguments.putLong(ARG_SELECTED_TIME_END, selectedTimeRange.end.getMillis())
            return DayPickerDialog().apply { setArguments(arguments) }
        }
    }

    /**
     * Set this before showing the dialog; if it is null, apply only dismisses.
     */
    private var onTimeRange: ((TimeRange) -> Unit)? = null
    fun setOnTimeRange(onTimeRange: (TimeRange) -> Unit) {
        this.onTimeRange = onTimeRange
    }

    private lateinit var selectedTime: Time
    private lateinit var selectedTimeRange: TimeRange

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TimePickerDialog)

        // With no arguments the value falls back to 0 millis, and getLong also gives 0 for a
        // missing key.
        selectedTime = getTime(arguments?.getLong(ARG_SELECTED_TIME) ?: 0)
        selectedTimeRange = TimeRange.getSafeTimeRange(
            getTime(arguments?.getLong(ARG_SELECTED_TIME_START) ?: 0L),
            getTime(arguments?.getLong(ARG_SELECTED_TIME_END) ?: 0L)
        )
    }

    /**
     * The Calendar uses the device's default time zone and locale before it is wrapped in a Time.
     */
    private fun getTime(millis: Long): Time {
        val now = Calendar.getInstance()
        now.timeInMillis = millis
        return Time(now)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_day_picker_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content.btn_cancel.setOnClickListener { dismiss() }
        content.btn_apply.setOnClickListener { onApply() }
        content.create()
        // This must run after the view exists, because it reads the toggle buttons.
        setTimeRange(selectedTimeRange)
    }

    // Preselects the range boundary closer to the selected day
    private fun setTimeRange(timeRange: TimeRange) {
        val delta = timeRange.end.getMillis() - timeRange.start.getMillis()
        val center = timeRange.start.getMillis() + delta / 2
        // Example: the range runs from day 0 to day 10, so the center is day 5; a selected time on
        // day 3 picks start, and exactly day 5 picks end, because the test is strictly less-than.
        if (selectedTime.getMillis() < center) {
            btn_range_start.isSelected = true
        } else {
            btn_range_end.isSelected = true
        }
    }

    private fun onApply() {
        // The callback runs before dismiss here, which is the reverse of TimePickerDialog.onApply.
        onTimeRange?.invoke(getUpdatedTimeRange())
        dismiss()
    }

    private fun getUpdatedTimeRange(): TimeRange {
        var start = selectedTimeRange.start
        var end = selectedTimeRange.end
        // Only one boundary changes, and start wins if both toggles are selected. Example: for
        // 1–10 March with the end toggle on and 7 March selected, the result is 1 March to the end
        // of 7 March. With neither toggle selected, the stored range is passed through
        // getSafeTimeRange unchanged.
        if (btn_range_start.isSelected) {
            start = selectedTime.getDayBegin()
        } else if (btn_range_end.isSelected) {
            end = selectedTime.getDayEnd()
        }
        return TimeRange.getSafeTimeRange(start, end)
    }

}
