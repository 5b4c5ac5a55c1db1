/*
 * Switches a ViewSwitcher found by the id switcher between two children, so the list screen can
 * show either a list or a loading state.
 */
package beltenix.omnicomm.view.notification

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ViewSwitcher

import ru.cydelio.omnicomm.R

class NotificationListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val switcher: ViewSwitcher
        get() = findViewById(R.id.switcher)

    fun showLoader() {
        // showLoader and showList depend on the switcher's child order: index 1 for the loader and
        // index 0 for the list.
        switcher.displayedChild = 1
    }

    fun showList() {
        switcher.displayedChild = 0
    }
}
