/*
 * Wraps another holder and adds a compound button that is checked when the bound item's id appears
 * in the selections supplier; the wrapped holder binds first.
 */
package beltenix.omnicomm.view.geozone

import android.widget.CompoundButton

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.geozone.Unique

open class CompoundHolderGeozone<T : Unique, Item : BaseItem<out T>, Holder : BaseHolder<out T, in Item>>(
        private val holder: Holder,
        private val view: CompoundButton,
        private val listener: CompoundButton.OnCheckedChangeListener,
        private val selections: () -> Collection<T>) :
        BaseHolder<T, Item>(holder.itemView) {

    override fun bind(item: Item) {
        holder.bind(item)
        // The listener reads the item back from this tag.
        view.tag = item.item
        // Matching is by id, so equal ids from different objects count, and duplicates still just
        // mean checked.
        val set = selections().count { it.id == item.item.id }
        setChecked(set > 0)
    }

    // Updates the check state without notifying the listener
    private fun setChecked(isChecked: Boolean) {
        view.setOnCheckedChangeListener(null)
        view.isChecked = isChecked
        view.setOnCheckedChangeListener(listener)
    }
}
