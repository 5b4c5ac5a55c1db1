/*
 * Extends the time-period selector so that the hour, today, yesterday and week titles can show a
 * selected state. create restyles the four titles with a selector background and colour list. A
 * click marks the tapped title, and refresh marks whichever title matches a given range. Selection
 * is exclusive because every marking path clears all four titles first.
 */
package beltenix.omnicomm.view.time.timeperiod.highlight

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timeperiod.TimePeriodView

import ru.cydelio.omnicomm.R

class HighlightView : TimePeriodView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun create(onTimeRangeChange: (timeRange: TimeRange, timeNeeded: Boolean) -> Unit) {
        // Runs the base setup first and passes the range callback through unchanged; the restyling
        // below comes after it.
        super.create(onTimeRangeChange)
        findViewById<AppCompatTextView>(R.id.title_hour).setBackgroundResource(R.drawable.highlight_selector)
        findViewById<AppCompatTextView>(R.id.title_hour).setTextColor(ContextCompat.getColorStateList(context, R.color.highlight))
        findViewById<AppCompatTextView>(R.id.title_today).setBackgroundResource(R.drawable.highlight_selector)
        findViewById<AppCompatTextView>(R.id.title_today).setTextColor(ContextCompat.getColorStateList(context, R.color.highlight))
        findViewById<AppCompatTextView>(R.id.title_yesterday).setBackgroundResource(R.drawable.highlight_selector)
        findViewById<AppCompatTextView>(R.id.title_yesterday).setTextColor(ContextCompat.getColorStateList(context, R.color.highlight))
        findViewById<AppCompatTextView>(R.id.title_week).setBackgroundResource(R.drawable.highlight_selector)
        findViewById<AppCompatTextView>(R.id.title_week).setTextColor(ContextCompat.getColorStateList(context, R.color.highlight))
    }

    override fun onPeriodClick(view: AppCompatTextView) {
        super.onPeriodClick(view)
        // The tapped title is marked after the base click handling has finished.
        setSelected(view)
    }

    private fun setSelected(view: AppCompatTextView) {
        // Clearing first keeps at most one title selected.
        clearSelection()
        view.isSelected = true
    }

    private fun clearSelection() {
        findViewById<AppCompatTextView>(R.id.title_hour).isSelected = false
        findViewById<AppCompatTextView>(R.id.title_today).isSelected = false
        findViewById<AppCompatTextView>(R.id.title_yesterday).isSelected = false
        findViewById<AppCompatTextView>(R.id.title_week).isSelected = false
    }

    fun refresh(timeRange: TimeRange) {
        // When no preset matches, for example a custom range, every title is left unselected.
        getPossibleView(timeRange)?.also {
            setSelected(it)
        } ?: clearSelection()
    }

    private fun getPossibleView(timeRange: TimeRange): AppCompatTextView? {
        // The presets are checked in this order, so if one range equals two presets, the first
        // match wins. Each date-based comparison builds a fresh Time.
        return if (timeRange == TimeRange.getPastHour()) {
            findViewById(R.id.title_hour)
        } else if (timeRange == TimeRange.getYesterday(Time())) {
            findViewById(R.id.title_yesterday)
        } else if (timeRange == TimeRange.getToday(Time())) {
            findViewById(R.id.title_today)
        } else if (timeRange == TimeRange.getPastWeek(Time())) {
            findViewById(R.id.title_week)
        } else {
            null
        }
    }
}
