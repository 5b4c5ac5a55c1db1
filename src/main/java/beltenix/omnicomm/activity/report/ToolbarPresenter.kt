/*
 * Sets up the activity's toolbar as its support action bar, with a burger navigation icon, no
 * title and no logo. It also handles taps on that icon. When the fragment back stack is empty, a
 * tap opens the ReportView drawer on the given gravity and logs a "Menu" event to Amplitude.
 * Otherwise it clears OmnicommApplication.reportBarViewPressed and goes back. The tablet and phone
 * branches run the same empty-back-stack test, so both behave alike.
 */
package beltenix.omnicomm.activity.report

import android.util.Log
import android.util.TypedValue
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.amplitude.api.Amplitude
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.view.report.ReportView
import ru.cydelio.omnicomm.R

open class ToolbarPresenter(private val activity : ApplicationActivity, private val menuGravity: Int) {
    open fun create() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = ContextCompat.getDrawable(activity, R.drawable.burger)
        activity.findViewById<Toolbar>(R.id.toolbar).setContentInsetsAbsolute(0, 0)
        // Converts 24dp to pixels for the screen density. At a density of 2.0 this gives 48, so
        // the right padding becomes -48 and the toolbar content extends past its right edge.
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24F, activity.resources.displayMetrics)
        activity.findViewById<Toolbar>(R.id.toolbar).setPadding(0, 0, -px.toInt(), 0)
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar))
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        activity.supportActionBar?.setDisplayUseLogoEnabled(false)
        toolbar.setNavigationOnClickListener {
            if (ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)) {
                if (isDefaultFragmentActiveTab()) {
                    activity.findViewById<ReportView>(R.id.content).openDrawer(menuGravity)
                    Amplitude.getInstance().logEvent("Menu")
                    Log.d("logAmplitude", "ToolbarPresenter logEvent(AmplitudeEvents.menu)")
                } else {
                    OmnicommApplication.reportBarViewPressed = false
                    activity.onBackPressed()
                }
            } else {
                if (isDefaultFragmentActive()) {
                    activity.findViewById<ReportView>(R.id.content).openDrawer(menuGravity)
                    Amplitude.getInstance().logEvent("Menu")
                    Log.d("logAmplitude", "ToolbarPresenter logEvent(AmplitudeEvents.menu)")
                } else {
                    OmnicommApplication.reportBarViewPressed = false
                    activity.onBackPressed()
                }

            }
        }
    }
    /**
     * Empty hook that subclasses may override.
     */
    open fun onBackStackChanged() {}

    /**
     * A back stack with zero entries means only the base fragment is showing.
     */
    protected fun isDefaultFragmentActive() : Boolean {
        return activity.supportFragmentManager.backStackEntryCount == 0
    }

    protected fun isDefaultFragmentActiveTab(): Boolean {
        return activity.supportFragmentManager.backStackEntryCount == 0
    }

    fun destroy() {

    }

    /**
     * Looks the toolbar up again on each call rather than caching it.
     */
    fun getToolbar(): Toolbar {
        return activity.findViewById(R.id.toolbar)
    }


}
