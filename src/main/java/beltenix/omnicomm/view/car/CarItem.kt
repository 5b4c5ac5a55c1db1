package beltenix.omnicomm.view.car

import beltenix.omnicomm.fragment.proxy.notification.list.Selection
import beltenix.omnicomm.recycler.SelectItem
import beltenix.omnicomm.system.car.Car
import ru.cydelio.omnicomm.R

/**
 * The view type is the holder_car layout id, so it doubles as the layout to inflate.
 */
class CarItem(private val car: Car) : SelectItem<Car> {
    override val selection = Selection()
    override fun getItem(): Car = car
    override fun getViewType(): Int = R.layout.holder_car

}
