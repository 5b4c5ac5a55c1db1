/*
 * Wraps a Status as a list item whose view type is the car status layout id.
 */
package beltenix.omnicomm.recycler.status

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.car.Status

import ru.cydelio.omnicomm.R

class CarStatusItem (
    private val status: Status)
    : BaseItem<Status>
{
    override val item: Status
        get() = status

    override val viewType: Int = R.layout.holder_car_status
}
