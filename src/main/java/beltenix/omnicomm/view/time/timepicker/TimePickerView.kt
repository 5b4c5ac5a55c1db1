/*
 * Drives two wheel pickers for hours and minutes. create fills them with zero-padded labels and
 * scrolls them to the given time, and getTime reads the positions back as a TimeResult. Because
 * each list starts at 0, a wheel position equals its value.
 */
package beltenix.omnicomm.view.time.timepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.aigestudio.wheelpicker.WheelPicker

import java.util.Calendar

import beltenix.omnicomm.system.time.Time

import ru.cydelio.omnicomm.R

class TimePickerView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val dataHours = ArrayList<String>()
    private val dataMinutes = ArrayList<String>()

    fun create(time: Time) {
        val hours = time.get(Calendar.HOUR_OF_DAY)
        val minutes = time.get(Calendar.MINUTE)
        val position = TimeResult(hours, minutes)

        // Index i holds label i, so 7 becomes "07" at position 7, and positions and clock values
        // stay interchangeable.
        for (i in 0..23) {
            dataHours.add(String.format("%02d", i))
        }

        for (i in 0..59) {
            dataMinutes.add(String.format("%02d", i))
        }

        findViewById<WheelPicker>(R.id.picker_hours).data = dataHours
        findViewById<WheelPicker>(R.id.picker_minutes).data = dataMinutes

        findViewById<WheelPicker>(R.id.picker_hours).setSelectedItemPosition(position.hours)
        findViewById<WheelPicker>(R.id.picker_minutes).setSelectedItemPosition(position.minutes)
    }

    /**
     * For wheels stopped on "09" and "05", this yields TimeResult(9, 5).
     */
    fun getTime(): TimeResult {
        return TimeResult(
            findViewById<WheelPicker>(R.id.picker_hours).currentItemPosition,
            findViewById<WheelPicker>(R.id.picker_minutes).currentItemPosition
        )
    }
}
