/*
 * Creates month holders and gives each holder's month view the day click, day long-click and
 * time-range callbacks held by this adapter. All three properties must be assigned before the
 * first holder is created.
 */
package beltenix.omnicomm.recycler.calendar.month

import android.view.View
import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.calendar.Day
import beltenix.omnicomm.system.calendar.Month
import beltenix.omnicomm.system.time.TimeRange

class MonthAdapter(lambda: () -> Iterable<MonthItem>) : BaseAdapter<Month, MonthItem>(lambda) {

    lateinit var onDayClickListener: (item: Day) -> Unit
    lateinit var onDayLongClickListener: (item: Day) -> Boolean
    lateinit var getTimeRange: () -> TimeRange

    override fun getHolder(view: View, viewType: Int): BaseHolder<Month, MonthItem> {
        val result = MonthHolder(view)
        result.monthView.create(onDayClickListener, onDayLongClickListener, getTimeRange)
        return result
    }

}
