/*
 * Exposes a month as a list item whose view type is the holder_month layout resource id.
 */
package beltenix.omnicomm.recycler.calendar.month

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.calendar.Month
import ru.cydelio.omnicomm.R

class MonthItem(private val month: Month) : BaseItem<Month> {
    override val item: Month
        get() = month
    override val viewType = R.layout.holder_month
}
