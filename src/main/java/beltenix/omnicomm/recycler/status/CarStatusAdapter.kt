/*
 * Builds list rows for car statuses, wrapping each CarStatusHolder in a ClickHolder whose check
 * view forwards clicks to onStatus.
 */
package beltenix.omnicomm.recycler.status

import android.view.View

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.system.car.Status

import ru.cydelio.omnicomm.R

class CarStatusAdapter(lambda: () -> Iterable<CarStatusItem>)
    : BaseAdapter<Status, CarStatusItem>(lambda = lambda)
{
    /**
     * Assign this before any holder is built: getHolder reads it, and reading an unset lateinit
     * throws.
     */
    lateinit var onStatus: (status: Status) -> Unit

    override fun getHolder(view: View, type: Int): BaseHolder<Status, CarStatusItem> =
        ClickHolder(holder = CarStatusHolder(view = view)).apply {
            setClickItem(id = R.id.check)
            clickActions = arrayListOf(onStatus)
        }
}
