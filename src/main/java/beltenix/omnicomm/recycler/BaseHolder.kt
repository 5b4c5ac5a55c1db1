/*
 * Base ViewHolder: each subclass binds one item of the adapter's item type to the view it holds.
 */
package beltenix.omnicomm.recycler

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<T, Item : BaseItem<T>> constructor(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: Item)
}
