/*
 * Toggles only the tapped item's selection and leaves every other item unchanged.
 */
package beltenix.omnicomm.recycler.decorator.selection

import beltenix.omnicomm.recycler.SelectItem

class MultipleSelectionMode<T: Any>: SelectionMode<T> {

    override fun select(item: SelectItem<T>, iterable: Iterable<SelectItem<T>>) {
        val selection = item.selection
        // The collection is not used, so any number of items can be selected at once.
        if (selection.isSelected) selection.clear() else selection.select()
    }
}
