/*
 * Radio selection that also lets the user deselect.
 */
package beltenix.omnicomm.recycler.decorator.selection

import beltenix.omnicomm.recycler.SelectItem

class StateSelectionMode<T: Any>: RadioSelectionMode<T>() {

    override fun select(item: SelectItem<T>, iterable: Iterable<SelectItem<T>>) {
        // Tapping the already selected item clears it and leaves nothing selected. Otherwise the
        // radio behaviour clears the others and selects this item.
        if (item.selection.isSelected) {
            item.selection.clear()
        } else super.select(item, iterable)
    }
}
