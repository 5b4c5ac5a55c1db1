/*
 * Shows one geozone's name and sets its checkbox's background and button to the same checkable
 * drawable.
 */
package beltenix.omnicomm.view.geozone

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import beltenix.omnicomm.system.geozone.Geozone
import ru.cydelio.omnicomm.R

class GeozoneView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    fun update(geozone: Geozone) {
        findViewById<AppCompatTextView>(R.id.name).text = geozone.name.toString()
        // Nothing here reads selection state, so every update resets both images to that drawable.
        findViewById<AppCompatCheckBox>(R.id.check).setBackgroundResource(R.drawable.car_composite_checkable)
        findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_checkable)
    }
}
