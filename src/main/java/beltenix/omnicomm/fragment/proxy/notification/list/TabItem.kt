/*
 * Wraps a Tab as a selectable item drawn with holder_tab_item, each with its own Selection.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.recycler.SelectItem

import ru.cydelio.omnicomm.R

class TabItem(override val item: Tab): SelectItem<Tab> {
    override val viewType: Int
        get() = R.layout.holder_tab_item
    override val selection = Selection()
}
