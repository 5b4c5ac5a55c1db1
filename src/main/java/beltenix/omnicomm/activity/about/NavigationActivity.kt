package beltenix.omnicomm.activity.about

import android.os.Bundle

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar

import beltenix.omnicomm.activity.application.ApplicationActivity

import ru.cydelio.omnicomm.R

/**
 * Base of the secondary screens (settings, support, about): a layout with a toolbar
 * (R.id.toolbar) whose navigation button goes back.
 *
 * The toolbar is used as a plain widget, not as the support action bar, so titles set on it by
 * the screen or its fragments are not overwritten with the activity title later.
 */
abstract class NavigationActivity : ApplicationActivity() {

    /**
     * Layout of the screen; it must contain R.id.toolbar.
     */
    protected abstract fun getContentViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())

        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            // The activity title (its manifest label) until the screen sets its own.
            toolbar.title = title
            // A back arrow unless the layout sets a navigation icon of its own.
            if (toolbar.navigationIcon == null) {
                toolbar.navigationIcon = DrawerArrowDrawable(toolbar.context).apply { progress = 1f }
            }
            // Same path as the system back button, so subclasses' onBackPressed applies.
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }
}
