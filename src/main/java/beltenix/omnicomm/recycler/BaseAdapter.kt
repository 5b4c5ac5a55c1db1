/*
 * Generic RecyclerView adapter whose data comes from a supplied lambda and is cached in iterable
 * until refresh calls the lambda again. Each item's viewType is a layout resource id:
 * getItemViewType returns it, onCreateViewHolder inflates it and subclasses wrap the inflated view
 * in a holder. Binding looks up the item by position in the cached iterable.
 */
package beltenix.omnicomm.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, Item : BaseItem<T>> constructor(
    private val lambda: () -> Iterable<Item>
) : RecyclerView.Adapter<BaseHolder<T, in Item>>() {

    /**
     * The lambda is called once at construction, so the data source must be ready by then.
     */
    var iterable: Iterable<Item> = lambda()

    open override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T, Item> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return getHolder(view, viewType)
    }

    abstract fun getHolder(view: View, type: Int): BaseHolder<T, Item>

    open override fun onBindViewHolder(holder: BaseHolder<T, in Item>, position: Int) {
        holder.bind(iterable.elementAt(position))
    }

    /**
     * For an Iterable that is not a List, elementAt walks from the start, so each lookup by
     * position is linear.
     */
    final override fun getItemViewType(position: Int): Int = iterable.elementAt(position).viewType

    final override fun getItemCount(): Int = iterable.count()

    fun contains(t: T): Boolean = iterable.any { item -> item.item == t }

    fun getItem(t: T): Item? = iterable.firstOrNull { item -> item.item == t }

    /**
     * Calling refresh alone leaves stale rows on screen until the adapter notifies the
     * RecyclerView.
     */
    open fun refreshAndNotify() {
        refresh()
        notifyDataSetChanged()
    }

    fun refresh() {
        iterable = lambda()
    }
}
