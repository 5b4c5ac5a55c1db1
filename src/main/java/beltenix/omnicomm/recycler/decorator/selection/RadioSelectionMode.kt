/*
 * Keeps at most one selected item at a time.
 */
package beltenix.omnicomm.recycler.decorator.selection

import beltenix.omnicomm.recycler.SelectItem

open class RadioSelectionMode<T: Any>: SelectionMode<T> {

    override fun select(item: SelectItem<T>, iterable: Iterable<SelectItem<T>>) {
        // Clearing all items first means the previous choice is dropped even when it is the tapped
        // item itself.
        iterable.forEach { it.selection.clear() }
        item.selection.select()
    }
}
