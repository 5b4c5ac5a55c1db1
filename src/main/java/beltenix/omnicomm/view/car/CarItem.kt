/*
 * Wraps a Car as a selectable list item with its own new Selection, using the holder_car layout as
 * its view type.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.fragment.proxy.notification.list.Selection
import beltenix.omnicomm.recycler.SelectItem
import beltenix.omnicomm.system.car.Car
import ru.cydelio.omnicomm.R

class CarItem(private val car: Car) : SelectItem<Car> {
    override val selection = Selection()
    override val item: Car get() = car
    override val viewType: Int get() = R.layout.holder_car

}
