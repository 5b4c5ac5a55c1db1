/*
 * Configures a dialog layout that holds a start and an end time picker, each with a header, so
 * that only the pair for the requested mode stays visible.
 */
package beltenix.omnicomm.view.time.timepicker

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import beltenix.omnicomm.dialog.timepicker.TimePickerMode

import ru.cydelio.omnicomm.R

class TimePickerDialogView : LinearLayoutCompat {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun create(timePickerMode: TimePickerMode) {
        // START hides the end picker and END hides the start one; any other mode leaves both
        // visible. GONE also removes the hidden views from layout.
        if (timePickerMode == TimePickerMode.START) {
            hideEndDatePicker()
        } else if (timePickerMode == TimePickerMode.END) {
            hideStartDatePicker()
        }
    }

    private fun hideStartDatePicker() {
        findViewById<View>(R.id.time_picker_start).visibility = GONE
        findViewById<AppCompatTextView>(R.id.header_start).visibility = GONE
    }

    private fun hideEndDatePicker() {
        findViewById<View>(R.id.time_picker_end).visibility = GONE
        findViewById<AppCompatTextView>(R.id.header_end).visibility = GONE
    }

    override fun isInEditMode(): Boolean {
        return true
    }
}
