/*
 * Binds one CarStatusItem to a checkbox whose background, button drawable and checked state all
 * come from the item's Status.
 */
package beltenix.omnicomm.recycler.status

import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.view.car.StatusToStyleFactory

import ru.cydelio.omnicomm.R

class CarStatusHolder(
    private val view: View)
    : BaseHolder<Status, CarStatusItem>(view = view)
{
    companion object {
        /**
         * Shared across all holder instances.
         */
        private val statusToStyleFactory = StatusToStyleFactory()
    }

    override fun bind(item: CarStatusItem) {
        // The same resource id from the factory is used for both the background and the button
        // drawable.
        val style = statusToStyleFactory.get(request = item.item)

        view.findViewById<AppCompatCheckBox>(R.id.check).setBackgroundResource(style)
        view.findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(style)
        view.findViewById<AppCompatCheckBox>(R.id.check).isChecked = item.item.isEnabled
    }
}
