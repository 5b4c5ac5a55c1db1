/*
 * A dialog layout that passes a time range to its time_period highlight view so the shown period
 * can be redrawn.
 */
package beltenix.omnicomm.view.calendar

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timeperiod.highlight.HighlightView

import ru.cydelio.omnicomm.R

class CalendarDialogView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {
    fun refresh(timeRange: TimeRange) {
        findViewById<HighlightView>(R.id.time_period).run {
            refresh(timeRange)
        }
    }
}
