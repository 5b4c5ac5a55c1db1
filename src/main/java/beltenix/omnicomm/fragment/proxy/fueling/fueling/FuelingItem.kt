/*
 * Wraps a fueling event as a selectable list item that owns its own Selection, so the selection
 * state stays with the item and not with whichever holder shows it.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import beltenix.omnicomm.fragment.proxy.notification.list.Selection
import beltenix.omnicomm.recycler.SelectItem

import ru.cydelio.omnicomm.R

class FuelingItem(private val event: FuelingEvent) : SelectItem<FuelingEvent> {
    override val selection = Selection()
    override val item: FuelingEvent get() = event
    override val viewType: Int get() = R.layout.holder_fueling_event
}
