package beltenix.omnicomm.view.time.timeperiod

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timebar.TimeBarView

import ru.cydelio.omnicomm.R

open class TimePeriodView(
    context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {

    /**
     * Empty here; subclasses override it.
     */
    open fun create(onTimeRangeChange: (timeRange: TimeRange, timeNeeded: Boolean) -> Unit) {
    }

    /**
     * Each title reports a new range, then passes itself to onPeriodClick. Past hour and past week
     * send timeNeeded false and scroll the bar right; yesterday and today send true and do not
     * scroll.
     */
    private fun setupListeners(onTimeRangeChange: (timeRange: TimeRange, timeNeeded: Boolean) -> Unit) {
        findViewById<AppCompatTextView>(R.id.title_hour).setOnClickListener {
            onTimeRangeChange(TimeRange.getPastHour(), false)
            // The bar is looked up from the root of the view hierarchy; if none is found the scroll is
            // skipped.
            rootView.findViewById<TimeBarView?>(R.id.time_bar)?.scrollTo(View.FOCUS_RIGHT, true)
            onPeriodClick(findViewById(R.id.title_hour))
        }
        findViewById<AppCompatTextView>(R.id.title_yesterday).setOnClickListener {
            onTimeRangeChange(TimeRange.getYesterday(), true)
            onPeriodClick(findViewById(R.id.title_yesterday))
        }
        findViewById<AppCompatTextView>(R.id.title_today).setOnClickListener {
            onTimeRangeChange(TimeRange.getToday(), true)
            onPeriodClick(findViewById(R.id.title_today))
        }
        findViewById<AppCompatTextView>(R.id.title_week).setOnClickListener {
            onTimeRangeChange(TimeRange.getPastWeek(Time()), false)
            rootView.findViewById<TimeBarView?>(R.id.time_bar)?.scrollTo(View.FOCUS_RIGHT, true)
            onPeriodClick(findViewById(R.id.title_week))
        }
    }

    /**
     * Hook that gets the tapped title after the range callback; does nothing here.
     */
    protected open fun onPeriodClick(view: AppCompatTextView) {}
}
