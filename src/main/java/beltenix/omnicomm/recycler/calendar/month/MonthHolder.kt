/*
 * Wraps a view that must be a MonthView, or the cast throws, and redraws it for each bound item's
 * month.
 */
package beltenix.omnicomm.recycler.calendar.month

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.calendar.Month
import beltenix.omnicomm.view.calendar.month.MonthView

class MonthHolder(view: View) : BaseHolder<Month, MonthItem>(view) {

    var monthView = view as MonthView

    override fun bind(item: MonthItem) {
        monthView.updateCalendar(item.item)
    }
}
