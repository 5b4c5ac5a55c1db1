/*
 * Binds a Day item by treating the holder's root view as a DayView. It gives that view the range
 * from getTimeRange and then updates it with the item.
 */
package beltenix.omnicomm.recycler.calendar.day

import android.view.View

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.calendar.Day
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.calendar.day.DayView

class DayHolder constructor(view: View) : BaseHolder<Day, DayItem>(view) {

    /**
     * The cast fails at construction unless the inflated layout's root is a DayView.
     */
    private var dayView = view as DayView
    public lateinit var getTimeRange: () -> TimeRange

    override fun bind(item: DayItem) {
        dayView.apply {
            setGetTimeRange(this@DayHolder.getTimeRange())
            updateDay(item)
        }
    }
}
