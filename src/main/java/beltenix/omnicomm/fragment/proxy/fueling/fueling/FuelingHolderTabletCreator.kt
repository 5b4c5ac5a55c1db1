/*
 * Builds a tablet fueling holder by wrapping FuelingEventViewHolderTablet in a fuel click, then
 * state-mode selection over the supplied items, then a content click, with each decorator placed
 * around the previous one.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.view.View

import com.tubb.smrv.R

import kotlin.Unit

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.SelectHolder
import beltenix.omnicomm.recycler.decorator.selection.StateSelectionMode

class FuelingHolderTabletCreator(private val itemCollection: () -> Iterable<FuelingItem>) {

    lateinit var onFuelClick: (event: FuelingEvent) -> Unit
    lateinit var onCellClick: (event: FuelingEvent) -> Unit

    fun create(view: View) : BaseHolder<FuelingEvent, FuelingItem> {
        return FuelingEventViewHolderTablet(view)
                .let {
                    ClickHolder(it).apply {
                        // The id is fully qualified because the imported R is the swipe library's
                        // class; R.id.content below resolves to that library's id.
                        setClickItem(ru.cydelio.omnicomm.R.id.miniContentFuel)
                        clickActions = arrayListOf(onFuelClick)
                    }
                }
                .let {
                    SelectHolder(it).apply {
                        setSelectionMode(StateSelectionMode())
                        setItemCollection(itemCollection)
                    }
                }
                .let {
                    ClickHolder(it).apply {
                        setClickItem(R.id.content)
                        // Here it is the SelectHolder, so a content click carries its valueClick,
                        // listed ahead of onCellClick.
                        clickActions = arrayListOf(it.valueClick, onCellClick)
                    }
                }
    }
}
