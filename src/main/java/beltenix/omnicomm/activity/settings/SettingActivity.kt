/*
 * Shows one settings screen picked by the name passed in the launch intent. onCreate reads the
 * name, asks SettingNameToFragmentFactory for the fragment and puts it into the container. Back
 * handling depends on an application-wide flag.
 */
package beltenix.omnicomm.activity.settings

import android.os.Bundle
import beltenix.omnicomm.activity.about.NavigationActivity
import beltenix.omnicomm.activity.report.portrait.ReplaceFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.tag
import beltenix.omnicomm.view.settings.SettingNameToFragmentFactory
import ru.cydelio.omnicomm.R

class SettingActivity : NavigationActivity() {

    companion object {
        val EXTRA_NAME = "simpleName"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras

        // With no extras at all, the activity closes at once. If the extras lack EXTRA_NAME, it
        // stays open with no fragment placed.
        if (extras == null) {
            finish()
            return
        }

        if (extras.containsKey(EXTRA_NAME)) {
            // A null value becomes an empty string, and the factory gets it as is.
            val string = extras.getString(EXTRA_NAME) ?: ""
            val fragment = SettingNameToFragmentFactory.get(string)
            ReplaceFragment(supportFragmentManager).replace(R.id.container, fragment, fragment.tag()!!, false)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun onBackPressed() {
        // When the flag is set, one back press runs the default back action twice; otherwise it
        // runs once.
        if (OmnicommApplication.isNewMapSettingsFragment) {
            super.onBackPressed()
        }
        super.onBackPressed()
    }

}
