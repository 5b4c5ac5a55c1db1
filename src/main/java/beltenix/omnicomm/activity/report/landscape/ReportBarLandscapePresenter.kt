/*
 * Drives the landscape report tab bar, laid out as a horizontal list. On create it picks the first
 * tab from two notification flags and the build's version name. Each tab change swaps the matching
 * fragment into the container unless that fragment already exists. Back-stack changes are ignored
 * here.
 */
package beltenix.omnicomm.activity.report.landscape

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.activity.report.NameToFragmentFactory
import beltenix.omnicomm.activity.report.NameToNameFactory
import beltenix.omnicomm.activity.report.ReportBarPresenter
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.reportbar.ReportTab
import beltenix.omnicomm.view.report.bar.ReportBarView
import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

class ReportBarLandscapePresenter(private val view: ReportBarView, private val fragmentManager: FragmentManager) :
        ReportBarPresenter(view) {
    override fun create() {
        super.create()

        // isFull is true when the version name contains either substring.
        val isFull = BuildConfig.VERSION_NAME.contains("full_tracker") ||
                BuildConfig.VERSION_NAME.contains("umg_connect")
        // Both flags must be true. Then "tvertz", "izicon" or full builds open tab 5 and all
        // others open tab 6, so an "izicon" build selects 5. Otherwise tab 0 opens.
        if (OmnicommApplication.isNotificationLandCurrentTab && OmnicommApplication.isNotificationLand) {
            view.select(if (BuildConfig.VERSION_NAME.contains("tvertz") ||
                    BuildConfig.VERSION_NAME.contains("izicon") || isFull) 5 else 6)
        } else {
            view.select(0)
        }
    }

    /**
     * Left empty, so back-stack changes never change the selected tab in landscape.
     */
    override fun onBackStackChanged() {

    }

    override fun onReportChange(reportTab: ReportTab) {
        view.apply {
            val fragment = NameToFragmentFactory(context, true).get(NameToNameFactory(context).get(reportTab.name))
            // Skips the replace when the fragment is already present, so reselecting a tab does
            // not recreate it.
            if (!isFragmentExist(fragment, fragmentManager)) {
                // The fragment is tagged with its simple class name. commitAllowingStateLoss lets
                // the commit go through after state is saved, but the change may be lost on
                // restore.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment, fragment::class.simpleName)
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Builds a new horizontal manager on each access.
     */
    override val layoutManager: RecyclerView.LayoutManager get() {
        return LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }
}
