/*
 * Passes the row-supplying lambda to BaseAdapter and builds every holder through holderCreator,
 * ignoring the view type. holderCreator must be assigned before the first holder is requested.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.view.View

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder

class FuelingEventAdapter(lambda: () -> Iterable<FuelingItem>) :
    BaseAdapter<FuelingEvent, FuelingItem>(lambda) {

    lateinit var holderCreator: FuelingHolderCreator

    override fun getHolder(
        view: View,
        type: Int
    ): BaseHolder<FuelingEvent, FuelingItem> {
        return holderCreator.get(view)
    }
}
