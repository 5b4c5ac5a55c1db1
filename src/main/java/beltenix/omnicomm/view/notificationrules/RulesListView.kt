/*
 * Switches a ViewSwitcher with the id switcher between its list child and its loader child, using
 * the same child indices as the notification list.
 */
package beltenix.omnicomm.view.notificationrules

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ViewSwitcher

import ru.cydelio.omnicomm.R

class RulesListView (context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs){

    /**
     * The getter is nullable, so both methods do nothing when the inflated layout has no view with
     * this id.
     */
    private val switcher: ViewSwitcher?
        get() = findViewById(R.id.switcher)

    fun showLoader() {
        switcher?.displayedChild = 1
    }

    fun showList() {
        switcher?.displayedChild = 0
    }
}
