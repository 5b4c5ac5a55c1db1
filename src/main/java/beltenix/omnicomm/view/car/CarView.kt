/*
 * Shows a car's name and turns its status into a resource id through the factory. That id is
 * applied as both the background and the button drawable of the check box. A car whose status is
 * null falls back to the factory's result for Status(0, false).
 */
package beltenix.omnicomm.view.car

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Status
import ru.cydelio.omnicomm.R

class CarView(context: Context, attrs: AttributeSet?): LinearLayoutCompat(context, attrs) {

    private val statusToStyleFactory = StatusToStyleFactory()

    fun update(car: Car) {
        findViewById<AppCompatTextView>(R.id.name).text = car.name.toString()
        setStatus(car.status?.let {
            statusToStyleFactory.get(it)
        } ?: statusToStyleFactory.get(Status(0, false) ))
    }

    /**
     * An id of 0 is not a valid resource, so in that case the check box keeps whatever look it
     * already had.
     */
    private fun setStatus(@DrawableRes @StyleRes id: Int) {
        if(id != 0) {
            findViewById<AppCompatCheckBox>(R.id.check).setBackgroundResource(id)
            findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(id)
        }
    }
}
