/*
 * Keeps the portrait toolbar's navigation icon in step with the back stack, showing the burger
 * drawable while the default fragment is active and the back drawable otherwise.
 */
package beltenix.omnicomm.activity.report.portrait

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.ToolbarPresenter

import ru.cydelio.omnicomm.R

class ToolbarPortraitPresenter(
    private val activity: ApplicationActivity,
    menuGravity: Int
): ToolbarPresenter(activity, menuGravity) {

    override fun onBackStackChanged() {
        updateIcon()
    }

    private fun updateIcon() {
        // The toolbar is looked up again on each change rather than held in a field.
        activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon =
            if (isDefaultFragmentActive()) ContextCompat.getDrawable(activity, R.drawable.burger)
            else ContextCompat.getDrawable(activity, R.drawable.back)
    }
}
