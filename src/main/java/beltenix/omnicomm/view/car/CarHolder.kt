/*
 * Recycler holder that passes the item's Car to its CarView. A non-Car item throws
 * ClassCastException.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Unique

class CarHolder(private val view: CarView) : BaseHolder<Unique, UniqueItem>(view) {

    override fun bind(item: UniqueItem) {
        view.update(item.item as Car)
    }
}
