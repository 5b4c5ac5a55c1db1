/*
 * Decorates another holder so that a value click passes the last bound item and the full item
 * collection to the selection mode. Both setters and a bind must come before any click, because
 * all three properties are lateinit.
 */
package beltenix.omnicomm.recycler.decorator

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.SelectItem
import beltenix.omnicomm.recycler.decorator.click.ValueClick
import beltenix.omnicomm.recycler.decorator.selection.SelectionMode

class SelectHolder<T : Any, Item: SelectItem<T>,
        Holder: BaseHolder<T, Item>>(private val holder: Holder) : BaseHolder<T, Item>(holder.itemView), ValueClick<T> {

    private lateinit var selectionMode: SelectionMode<T>
    private lateinit var itemCollection: () -> Iterable<Item>
    private lateinit var item: Item

    override val valueClick: (T) -> Unit
        get() = { selectionMode.select(item, itemCollection()) }

    fun setItemCollection(itemCollection: () -> Iterable<Item>) {
        this.itemCollection = itemCollection
    }

    fun setSelectionMode(selectionMode: SelectionMode<T>) {
        this.selectionMode = selectionMode
    }

    override fun bind(item: Item) {
        // Stored first, so clicks refer to the latest bound item.
        this.item = item
        holder.bind(item)
    }
}
