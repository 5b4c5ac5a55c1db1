/*
 * Decorates another holder and, after each bind, replaces the item view's layout params with
 * getWidth()'s width, full parent height and weight 1. getWidth must be set before any bind.
 */
package beltenix.omnicomm.recycler.decorator

import android.view.ViewGroup
import android.widget.LinearLayout
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem

open class WidthHolder<T, Item: BaseItem<T>, Holder: BaseHolder<T, Item>>(private val holder: Holder) : BaseHolder<T, Item>(holder.itemView) {

    lateinit var getWidth: () -> Int

    override fun bind(item: Item) {
        holder.bind(item)
        holder.itemView.layoutParams = LinearLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, 1f)
    }
}
