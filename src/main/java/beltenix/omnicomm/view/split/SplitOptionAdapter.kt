/*
 * Creates holders for split options as a decorator chain: the text holder is wrapped by a
 * selection layer, which is wrapped by a click layer that runs the selection action before the
 * caller's callback.
 */
package beltenix.omnicomm.view.split

import android.view.View

import com.tubb.smrv.R

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.SelectHolder
import beltenix.omnicomm.recycler.decorator.selection.StateSelectionMode

class SplitOptionAdapter(lambda: () -> Iterable<SplitOptionItem>) : BaseAdapter<SplitOption, SplitOptionItem>(lambda) {
    companion object {
        /**
         * Held in the companion, so every adapter instance shares one selection state.
         */
        private val selectionMode = StateSelectionMode<SplitOption>()
    }

    /**
     * Must be assigned before the first holder is created, or reading it in getHolder throws.
     */
    lateinit var onSplitOption: (SplitOption)->Unit

    override fun getHolder(view: View, type: Int): BaseHolder<SplitOption, SplitOptionItem> {
        val holder = SplitOptionHolder(view)

        val selectHolder = SelectHolder(holder)
        selectHolder.setSelectionMode(selectionMode)
        selectHolder.setItemCollection(::iterable)

        val clickHolder = ClickHolder(selectHolder)
        clickHolder.setClickItem(R.id.text)
        clickHolder.clickActions = arrayListOf(selectHolder.valueClick, onSplitOption)

        return clickHolder
    }
}
