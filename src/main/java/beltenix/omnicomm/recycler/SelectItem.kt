/*
 * BaseItem that also carries a Selection state for its row.
 */
package beltenix.omnicomm.recycler

import beltenix.omnicomm.fragment.proxy.notification.list.Selection

interface SelectItem<out T> : BaseItem<T> {

    val selection: Selection
}
