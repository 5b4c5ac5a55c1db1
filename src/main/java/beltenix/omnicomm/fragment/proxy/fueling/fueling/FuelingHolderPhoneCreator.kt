/*
 * Builds a phone fueling holder as a chain of decorators, each wrapping the holder returned by the
 * step before, so the last ClickHolder is the one returned. The chain adds map and fuel button
 * clicks, multiple selection over the supplied items, a swipe on the content view and a cell
 * click.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.view.View

import kotlin.Unit

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.SelectHolder
import beltenix.omnicomm.recycler.decorator.selection.MultipleSelectionMode

import ru.cydelio.omnicomm.R

class FuelingHolderPhoneCreator(private val itemCollection: () -> Iterable<FuelingItem>) {

    /**
     * All three callbacks must be assigned before create is called; reading an unassigned one
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onFuelClick: (event: FuelingEvent) -> Unit
    lateinit var onMapClick: (event: FuelingEvent) -> Unit
    lateinit var onCellClick: (event: FuelingEvent) -> Unit

    fun create(view: View) : BaseHolder<FuelingEvent, FuelingItem> {
        return FuelingEventViewHolder(view)
                .let {
                    ClickHolder(it).apply {
                        setClickItem(R.id.map)
                        clickActions = arrayListOf(onMapClick)
                    }
                }
                .let {
                    ClickHolder(it).apply {
                        setClickItem(R.id.fuel)
                        clickActions = arrayListOf(onFuelClick)
                    }
                }
                .let {
                    SelectHolder(it).apply {
                        setSelectionMode(MultipleSelectionMode())
                        setItemCollection(itemCollection)
                    }
                }
                .let {
                    SwipeHolder(it).apply {
                        // Inside apply, it still refers to the SelectHolder, so the swipe uses
                        // that holder's valueClick.
                        setSwipeParams(R.id.content, it.valueClick)
                    }
                }
                .let {
                    ClickHolder(it).apply {
                        setClickItem(R.id.smContentView)
                        clickActions = arrayListOf(onCellClick)
                    }
                }
    }
}
