/*
 * Decorates another holder so that, after binding, a long press on the view with the set id calls
 * onValueLongClick with the item's value. Its result tells whether the press was consumed.
 */
package beltenix.omnicomm.recycler.decorator

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem

open class LongClickHolder<T, Item: BaseItem<T>,
        Holder: BaseHolder<T, Item>>(private val holder: Holder) : BaseHolder<T, Item>(holder.itemView) {

    private var clickItem = 0
    lateinit var onValueLongClick: (T) -> Boolean

    fun setClickItem(id: Int) {
        clickItem = id
    }

    override fun bind(item: Item) {

        holder.bind(item)
        holder.itemView.findViewById<View>(clickItem).setOnLongClickListener {
            val value = item.item!!
            onValueLongClick(value)
        }
    }
}
