/*
 * Wraps a Unique for the list, using a layout id as its view type.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Unique

import ru.cydelio.omnicomm.R

class UniqueItem(override val item: Unique) : BaseItem<Unique> {
	override val viewType: Int
		get() = getViewType(item)

	private fun getViewType(item: Unique): Int {
		if (item is CarGroup)
			return R.layout.holder_car_group
		// Anything that is neither a group nor a car gets 0, which the adapter's else branch
		// builds as a car row.
		return if (item is Car) R.layout.holder_car else 0
	}
}
