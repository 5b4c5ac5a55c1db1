/*
 * Shows a scrolling list of months ending at the current month and lets the user pick a time range
 * by tapping days. create stores three callbacks and must run before update or any tap, because
 * they are lateinit. update stores the range and builds the adapter only on its first call. Taps
 * flow from MonthAdapter into onDaySelected or onDaySelectedWithReset, which rewrite timeRange and
 * report it through the callbacks, while the adapter reads the same range back through
 * getTimeRange.
 */
package beltenix.omnicomm.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar

import beltenix.omnicomm.recycler.calendar.month.MonthAdapter
import beltenix.omnicomm.recycler.calendar.month.MonthItem
import beltenix.omnicomm.system.calendar.Day
import beltenix.omnicomm.system.calendar.DayType
import beltenix.omnicomm.system.calendar.Month
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

class CalendarView(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private lateinit var onTimeRange: (TimeRange) -> Unit
    private lateinit var onDateLongClick: (Day, TimeRange) -> Unit
    private lateinit var onDateRangeClick: (Day) -> Unit
    private var adapter: MonthAdapter? = null
    private lateinit var timeRange: TimeRange

    fun create(
        onTimeRange: (TimeRange) -> Unit,
        onDateLongClick: (Day, TimeRange) -> Unit,
        onDateRangeClick: (Day) -> Unit
    ) {
        this.onTimeRange = onTimeRange
        this.onDateLongClick = onDateLongClick
        this.onDateRangeClick = onDateRangeClick
    }

    fun update(timeRange: TimeRange) {
        this.timeRange = timeRange

        // The month list is built once, from the date of the first update; later calls only redraw
        // with the new range.
        if (adapter == null)
            Calendar.getInstance().createFromCalendar()

        findViewById<RecyclerView>(R.id.rv_calendar).adapter?.notifyDataSetChanged()
    }

    private fun Calendar.createFromCalendar() {
        // getMonths shifts this calendar, but the instance is a fresh one from update, so the
        // change is not seen elsewhere.
        val months: List<MonthItem> = getMonths(this).map { MonthItem(it) }
        adapter = MonthAdapter { months }.apply {
            onDayClickListener = ::onDaySelected
            onDayLongClickListener = ::onDaySelectedWithReset
            getTimeRange = this@CalendarView::getTimeRange
        }

        findViewById<RecyclerView>(R.id.rv_calendar).run {
            layoutManager = LinearLayoutManager(this@CalendarView.context).apply {
                // Together with the scroll below, this opens the list at its end, where the
                // current month sits.
                stackFromEnd = true
            }
            setHasFixedSize(true)
            adapter = this@CalendarView.adapter
            isNestedScrollingEnabled = false
            smoothScrollToPosition(months.size)
        }
    }

    private fun onDaySelectedWithReset(day: Day): Boolean {
        val currentDate = Time(Calendar.getInstance())

        // A future day is refused and false is returned so the long click is not consumed; today
        // or an earlier day resets the range to that single day, from its start to its end.
        if (day.time.compareTo(currentDate) <= 0) {
            val startDate = day.time.getDayBegin()
            val endDate = day.time.getDayEnd()

            timeRange = TimeRange.getSafeTimeRange(startDate, endDate)

            day.dayType = DayType.START_END
            onDateLongClick(day, timeRange)
        } else return false

        return true
    }

    private fun onDaySelected(day: Day) {
        var startDate: Time = timeRange.start
        var endDate: Time = timeRange.end
        val currentDate = Time(Calendar.getInstance())

        if (day.time.compareTo(currentDate) > 0) return

        if (day.dayType == DayType.PERIOD) {
            onDateRangeClick(day)
        } else if (isDateAlreadySelected(day.time, startDate, endDate)) {
            onDateLongClick(day, timeRange)
        } else {
            // Grows the range outward: with days 5–10 selected, tapping 3 gives 3–10 starting at
            // the day's beginning, and tapping 12 gives 5–12 ending at the day's end. A day
            // strictly inside, such as 7, leaves the range unchanged but still redraws and reports
            // it.
            when {
                day.time < startDate -> {
                    startDate = day.time
                    startDate = startDate.getDayBegin()
                }
                day.time > endDate -> {
                    endDate = day.time
                    endDate = endDate.getDayEnd()
                }
            }

            timeRange = TimeRange.getSafeTimeRange(startDate, endDate)

            findViewById<RecyclerView>(R.id.rv_calendar).adapter?.notifyDataSetChanged()
            onTimeRange(timeRange)
        }
    }

    private fun isDateAlreadySelected(
        newDate: Time,
        startDate: Time,
        endDate: Time
    ) = newDate.isDaysEqual(startDate) || newDate.isDaysEqual(endDate)

    private fun getMonths(mCalendar: Calendar): Iterable<Month> {
        return mutableListOf<Month>().apply {
            // Starting 12 months back and looping over 0..12 inclusive yields 13 months, the last
            // being the current one. Each Month gets a clone, so later add calls don't move it.
            mCalendar.add(Calendar.MONTH, -MONTHS)
            (0..MONTHS).forEach {
                add(Month(Time(mCalendar.clone() as Calendar)))
                mCalendar.add(Calendar.MONTH, 1)
            }
        }
    }

    /**
     * Read by the adapter while it binds days; throws if update has not yet set timeRange.
     */
    fun getTimeRange() = timeRange

    companion object {
        private val MONTHS = 12
    }
}
