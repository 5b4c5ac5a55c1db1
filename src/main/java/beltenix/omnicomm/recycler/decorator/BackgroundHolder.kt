/*
 * Decorates another holder: it binds through that holder, then paints the shared item view's
 * background with one of two colors.
 */
package beltenix.omnicomm.recycler.decorator

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem

open class BackgroundHolder<T, Item: BaseItem<T>,
        Holder: BaseHolder<T, Item>>(private val holder: Holder,
                                     private val firstColor: Int,
                                     private val secondColor: Int,
                                     private val isTable: Boolean) : BaseHolder<T, Item>(holder.itemView) {
    override fun bind(item: Item) {

        holder.bind(item)

        // Statistics header rows always take the first color. Otherwise, tables use the second
        // color for every row, and lists alternate colors by adapter position.
        if (item is StatisticsRowItem && item.item.isHeader) {
            holder.itemView.setBackgroundColor(firstColor)
        } else if (isTable) {
            holder.itemView.setBackgroundColor(secondColor)
        } else {
            // Odd positions get the first color and even positions the second, so position 0 is
            // second and position 1 is first.
            if (adapterPosition % 2 != 0) {
                holder.itemView.setBackgroundColor(firstColor)
            } else {
                holder.itemView.setBackgroundColor(secondColor)
            }
        }
    }
}
