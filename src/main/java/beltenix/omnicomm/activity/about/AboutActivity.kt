package beltenix.omnicomm.activity.about

import android.os.Bundle

import beltenix.omnicomm.activity.report.portrait.ReplaceFragment
import beltenix.omnicomm.fragment.settings.OmnicommAboutFragment
import beltenix.omnicomm.tag

import ru.cydelio.omnicomm.R

/**
 * "About" screen opened from the menu; its content is OmnicommAboutFragment.
 */
class AboutActivity : NavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = OmnicommAboutFragment.newInstance()
        // Skipped when the fragment is already there (after recreation); not on the back stack, so
        // back closes the screen.
        ReplaceFragment(supportFragmentManager).replace(R.id.container, fragment, fragment.tag()!!, false)
    }

    /**
     * The settings layout: a toolbar and the R.id.container frame.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }
}
