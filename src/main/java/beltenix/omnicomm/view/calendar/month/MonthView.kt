/*
 * Shows one month as a seven-column grid of day cells, with a header and weekday labels. create
 * builds the DayAdapter, wires the click and time-range callbacks and configures the RecyclerView.
 * updateCalendar then swaps in a Month, recalculates its day types against the current time range,
 * and refreshes the adapter and labels. create must run first, because updateCalendar calls the
 * lateinit getTimeRange.
 */
package beltenix.omnicomm.view.calendar.month

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import beltenix.omnicomm.recycler.calendar.day.DayAdapter
import beltenix.omnicomm.recycler.calendar.day.DayItem
import beltenix.omnicomm.system.calendar.Day
import beltenix.omnicomm.system.calendar.Month
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

open class MonthView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {
    companion object {
        private const val NUM_COLUMNS = 7
        /**
         * Used as the bottom of the Rect given to SpacesItemDecoration; its unit depends on that
         * class.
         */
        private const val ITEM_BOTTOM_SPACE = 15
    }

    private val dateFormat = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("EE", Locale.getDefault())
    private var adapter: DayAdapter? = null
    private var month: Month = Month(Time(Calendar.getInstance()))
    private lateinit var getTimeRange: () -> TimeRange

    fun create(
        onDayClickListener: (day: Day) -> Unit,
        onDayLongClickListener: (day: Day) -> Boolean,
        getTimeRange: () -> TimeRange
    ) {
        // The lambda reads the month field each time it runs, not the month present here, so it
        // follows the month later set by updateCalendar.
        adapter = DayAdapter { month.days.map { DayItem(it) } }.apply {
            this.onDayClickListener = onDayClickListener
            this.onDayLongClickListener = onDayLongClickListener
            this.getTimeRange = getTimeRange
        }
        with (findViewById<RecyclerView>(R.id.rv_days)) {
            val gridLayoutManager = GridLayoutManager(context, NUM_COLUMNS)
            layoutManager = gridLayoutManager
            addItemDecoration(SpacesItemDecoration(Rect(0,0,0, ITEM_BOTTOM_SPACE)))
            adapter = this@MonthView.adapter
            // Fixed size tells RecyclerView that adapter changes do not alter the list's own
            // dimensions.
            setHasFixedSize(true)
        }
        this.getTimeRange = getTimeRange
    }

    fun updateCalendar(month: Month) {
        this.month = month
        val timeRange = getTimeRange()
        // Types are recalculated before the adapter refresh so the cells are rebound with the new
        // range.
        this.month.recalculateDaysTypes(timeRange)
        adapter?.refreshAndNotify()
        findViewById<TextView>(R.id.tv_header).text = dateFormat.format(month.time.getMillis())
        // Labels come from the first seven grid days, so they follow the weekday the grid starts
        // on; a month with fewer than seven days would throw here.
        findViewById<TextView>(R.id.tv_monday).text = dayFormat.format(month.days[0].time.getMillis()).capitalize()
        findViewById<TextView>(R.id.tv_tuesday).text = dayFormat.format(month.days[1].time.getMillis()).capitalize()
        findViewById<TextView>(R.id.tv_wednesday).text = dayFormat.format(month.days[2].time.getMillis()).capitalize()
        findViewById<TextView>(R.id.tv_thursday).text = dayFormat.format(month.days[3].time.getMillis()).capitalize()
        findViewById<TextView>(R.id.tv_friday).text = dayFormat.format(month.days[4].time.getMillis()).capitalize()
        findViewById<TextView>(R.id.tv_saturday).text = dayFormat.format(month.days[5].time.getMillis()).capitalize()
        findViewById<TextView>(R.id.tv_sunday).text = dayFormat.format(month.days[6].time.getMillis()).capitalize()
    }
}
