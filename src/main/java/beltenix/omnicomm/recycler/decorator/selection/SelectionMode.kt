/*
 * Sets the contract for changing an item's selection, given the whole item collection.
 */
package beltenix.omnicomm.recycler.decorator.selection

import beltenix.omnicomm.recycler.SelectItem

interface SelectionMode <T: Any> {

    fun select(item: SelectItem<T>, iterable: Iterable<SelectItem<T>>)
}
