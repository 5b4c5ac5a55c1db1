/*
 * Builds holders for tab rows. Each TabHolder is wrapped in a SelectHolder that uses one shared
 * radio selection mode, then in a ClickHolder. Clicks on contentLinearLayout run the selection
 * click and onTabClick.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.View

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.SelectHolder
import beltenix.omnicomm.recycler.decorator.selection.RadioSelectionMode

import ru.cydelio.omnicomm.R

class TabAdapter(lambda: () -> Iterable<TabItem>) : BaseAdapter<Tab, TabItem>(lambda) {

    companion object {
        /**
         * Kept in the companion, so every holder of every TabAdapter shares this one mode
         * instance.
         */
        private val selectionMode = RadioSelectionMode<Tab>()
    }

    /**
     * Must be assigned before getHolder runs, or reading it there throws.
     */
    lateinit var onTabClick: (Tab) -> Unit

    override fun getHolder(view: View, type: Int): BaseHolder<Tab, TabItem> {
        val selectHolder = SelectHolder(TabHolder(view)).apply {
            // Reads the adapter's current iterable each time it is called, not a copy taken now.
            setItemCollection { iterable }
            setSelectionMode(Companion.selectionMode)
        }
        return ClickHolder(selectHolder).apply {
            setClickItem(R.id.contentLinearLayout)
            clickActions = arrayListOf(
                selectHolder.valueClick,
                onTabClick
            )
        }
    }
}
