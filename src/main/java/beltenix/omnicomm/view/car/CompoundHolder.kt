/*
 * Wraps another holder and delegates binding to it. It adds a compound button whose checked state
 * shows whether the item's id appears in the current selections, which are re-read on every bind.
 */
package beltenix.omnicomm.view.car

import android.widget.CompoundButton
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.car.Unique

open class CompoundHolder<T, Item: BaseItem<out T>, Holder: BaseHolder<out T, in Item>>(
    private val holder: Holder,
    private val view: CompoundButton,
    private val listener: CompoundButton.OnCheckedChangeListener,
    private val selections: () -> Collection<T>
): BaseHolder<T, Item>(holder.itemView) where T: Unique {
    
    override fun bind(item: Item) {
        holder.bind(item)
        // The tag carries the bound item so the shared listener can tell which item was toggled.
        view.tag = item.item
        setChecked(selections()
                .filter { it.id == item.item.id }
                .count() > 0)
    }

    private fun setChecked(value: Boolean) {
        // Detaching the listener while setting the state stops a rebind from firing the selection
        // callback as if the user had toggled it.
        view.setOnCheckedChangeListener(null)
        view.isChecked = value
        view.setOnCheckedChangeListener(listener)
    }
}
