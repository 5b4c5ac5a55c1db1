/*
 * Turns selection changes of a split option into fragment transactions on one container.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import androidx.annotation.IdRes

import beltenix.omnicomm.fragment.proxy.FragmentTransactions
import beltenix.omnicomm.view.split.SplitOptionItem

class Split(
    private val transactions: FragmentTransactions,
    @IdRes private val container: Int,
    private val factory: SplitOptionToFragmentFactory
) {

    fun onSplitOptionItem(splitOptionItem: SplitOptionItem) {
        // Selecting an option replaces the container's fragment with the one the factory builds
        // for it. Deselecting it clears the container.
        if (splitOptionItem.selection.isSelected) {
            transactions.setFragment(container, factory.get(splitOptionItem.item))
        } else {
            transactions.clearFragment(container)
        }
    }

}
