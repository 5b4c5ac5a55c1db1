/*
 * Calendar-day adapter that wraps each DayHolder in click and long-click decorators, both
 * targeting the R.id.content view. All three lateinit callbacks must be set before the first
 * holder is created, or getHolder throws when it reads them.
 */
package beltenix.omnicomm.recycler.calendar.day

import android.view.View

import com.tubb.smrv.R

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.LongClickHolder
import beltenix.omnicomm.system.calendar.Day
import beltenix.omnicomm.system.time.TimeRange

class DayAdapter(lambda: () -> Iterable<DayItem>) : BaseAdapter<Day, DayItem>(lambda) {

    public lateinit var onDayClickListener: (Day) -> Unit
    public lateinit var onDayLongClickListener: (Day) -> Boolean
    public lateinit var getTimeRange: () -> TimeRange

    override fun getHolder(view: View, type: Int): BaseHolder<Day, DayItem> {
        val dayHolder = DayHolder(view).apply {
            // The supplier itself is passed on, not its result, so the holder reads the current
            // range at each bind.
            getTimeRange = this@DayAdapter.getTimeRange
        }
        val clickHolder = ClickHolder(dayHolder).apply {
            clickActions = arrayListOf(onDayClickListener)
            setClickItem(R.id.content)
        }
        return LongClickHolder(clickHolder).apply {
            onValueLongClick = onDayLongClickListener
            setClickItem(R.id.content)
        }
    }
}
