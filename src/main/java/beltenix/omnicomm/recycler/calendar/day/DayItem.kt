/*
 * Wraps one Day for the adapter; every item uses the holder_day layout as its view type.
 */
package beltenix.omnicomm.recycler.calendar.day

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.calendar.Day

import ru.cydelio.omnicomm.R

class DayItem constructor(private val day: Day) : BaseItem<Day> {

    override val item: Day
        get() = day

    override val viewType: Int
        get() = R.layout.holder_day
}
