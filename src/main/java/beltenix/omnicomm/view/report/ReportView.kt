/*
 * Wraps a DrawerLayout whose NavigationView (id menu) holds the report screen's menu. create wires
 * the item listener and a header click callback and fills labels in two items' action views, and
 * destroy clears both listeners again. enable and disable lock or unlock the drawer, but only
 * while the view is attached to a window.
 */
package beltenix.omnicomm.view.report

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import ru.cydelio.omnicomm.R

class ReportView (context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs) {

    fun create(menuListener: NavigationView.OnNavigationItemSelectedListener, onClick: () -> Unit) {
        menu().setNavigationItemSelectedListener(menuListener)
        header()?.setOnClickListener { onClick() }
        setText(R.id.menu_push, R.string.auth_screen_setting_push_switch)
        setText(R.id.menu_map_type, R.string.menu_map_type)
    }

    /**
     * Every step of the chain may be null (no menu, item, action view or text view), and then the
     * label is skipped without an error.
     */
    private fun setText(id: Int, text: Int) {
        menu()
            ?.menu
            ?.findItem(id)
            ?.actionView
            ?.findViewById<AppCompatTextView>(R.id.text)
            ?.setText(text)
    }

    fun destroy() {
        menu().setNavigationItemSelectedListener(null)
        header()?.setOnClickListener(null)
    }

    fun disable() {
        // When the view is not attached, the call does nothing, so a lock request made before
        // attaching is not kept.
        if (ViewCompat.isAttachedToWindow(this)) {
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
        }
    }

    fun enable() {
        if (ViewCompat.isAttachedToWindow(this)) {
            setDrawerLockMode(LOCK_MODE_UNLOCKED)
        }
    }

    private fun menu() = findViewById<NavigationView>(R.id.menu)

    /**
     * Takes the first header view of the NavigationView; with no header, the click listener is
     * simply not set.
     */
    private fun header() = menu().getHeaderView(0)
}
