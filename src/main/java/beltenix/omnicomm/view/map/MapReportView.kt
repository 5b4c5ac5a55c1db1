/*
 * A FrameLayout for the map report that gives a settings-click listener to its settings_button
 * child when create is called.
 */
package beltenix.omnicomm.view.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ru.cydelio.omnicomm.R

class MapReportView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    fun create(onSettingsClickListener: View.OnClickListener) {
        findViewById<View>(R.id.settings_button)?.setOnClickListener(onSettingsClickListener)
    }

    fun destroy() {

    }
}
