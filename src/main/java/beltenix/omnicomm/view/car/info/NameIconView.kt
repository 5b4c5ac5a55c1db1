/*
 * Shows a name with an icon next to it in a row layout; update fills both from a NameIcon, and the
 * icon can be shown or hidden separately.
 */
package beltenix.omnicomm.view.car.info

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import beltenix.omnicomm.system.car.carinfo.NameIcon
import ru.cydelio.omnicomm.R

class NameIconView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    /**
     * Posts the change to the view's message queue, so it runs later on the UI thread after work
     * already queued there.
     */
    fun setIconVisibility(visibility: Int) {
        post {
            findViewById<AppCompatImageView>(R.id.icon).visibility = visibility
        }
    }

    /**
     * Runs at once, so call it on the UI thread after the children with ids name and icon exist.
     */
    fun update(item: NameIcon) {
        findViewById<AppCompatTextView>(R.id.name).text = item.name
        findViewById<AppCompatImageView>(R.id.icon).setImageResource(item.icon)
    }
}
