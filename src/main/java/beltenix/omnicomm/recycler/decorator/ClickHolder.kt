/*
 * Decorates another holder so that, after binding, a tap on the chosen view runs every click
 * action with the item's value.
 */
package beltenix.omnicomm.recycler.decorator

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem

open class ClickHolder<T, Item : BaseItem<T>, Holder: BaseHolder<T, Item>>(private val holder: Holder) : BaseHolder<T, Item>(holder.itemView) {

    lateinit var clickActions: Collection<(T) -> Unit>
    private var clickItem = 0

    fun setClickItem(id: Int) {
        clickItem = id
    }

    override fun bind(item: Item) {
        holder.bind(item)

        val value = item.item!!
        getView()?.let {
            it.setOnClickListener { clickActions.forEach { it(value) } }
        }
    }

    /**
     * If the click id matches the root's own id, the root itself is used. Otherwise a missing id
     * returns null, and no listener is set.
     */
    private fun getView(): View? =
        if (clickItem == holder.itemView.id) holder.itemView
        else holder.itemView.findViewById(clickItem)

}
