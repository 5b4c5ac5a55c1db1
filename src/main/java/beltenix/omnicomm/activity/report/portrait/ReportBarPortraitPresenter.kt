/*
 * Presents the portrait report tab bar, laid out as a horizontal list. Picking a tab replaces the
 * container's fragment with the report fragment resolved from the tab name, runs that transaction
 * at once and scrolls the bar to the tab. The isChanging flag makes back stack callbacks be
 * ignored during that replacement. At other times, a back stack change clears the tab selection
 * shortly afterwards if the default geozone fragment is visible again.
 */
package beltenix.omnicomm.activity.report.portrait

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import beltenix.omnicomm.activity.report.NameToFragmentFactory
import beltenix.omnicomm.activity.report.NameToNameFactory
import beltenix.omnicomm.activity.report.ReportBarPresenter
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.reportbar.ReportTab
import beltenix.omnicomm.view.report.bar.ReportBarView
import ru.cydelio.omnicomm.R

class ReportBarPortraitPresenter(
    private val view: ReportBarView,
    private val fragmentManager: FragmentManager
) : ReportBarPresenter(view) {

    /**
     * True only while onReportChange is running.
     */
    private var isChanging: Boolean = false

    companion object {
        const val REPORT_TAG = "REPORT_TAG"
    }

    override fun onBackStackChanged() {
        if (isChanging) return

        // The check is posted to run 10 ms later rather than inside the callback.
        view.postDelayed({
            if (isDefaultFragmentActive()) {
                view.clearSelection()
            }
        }, 10)
    }

    private fun isDefaultFragmentActive(): Boolean {
        return fragmentManager.backStackEntryCount == 0 &&
                fragmentManager.isFragmentExist(CarGeozoneFragment::class) &&
                  fragmentManager.findFragmentById(R.id.container)!!.isVisible
    }

    override fun onReportChange(reportTab: ReportTab) {
        isChanging = true
        view.findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(true, false)
        view.context.let {
            // The tab name is first mapped by NameToNameFactory, and the result picks the
            // fragment, tagged REPORT_TAG.
            ReplaceFragment(fragmentManager).replace(
                R.id.container,
                NameToFragmentFactory(it, false)
                    .get(NameToNameFactory(it).get(reportTab.name)),
                REPORT_TAG
            )
            // Tabs whose name contains the map title also set the global map report flag.
            if (reportTab.name.contains(view.context.getString(R.string.reports_tab_bar_map_title))) {
                OmnicommApplication.isMapReportClick = true
            }
        }

        // Runs the replacement now, so any back stack callbacks it triggers arrive while
        // isChanging is still true.
        fragmentManager.executePendingTransactions()
        view.scrollTo(reportTab)
        isChanging = false
    }

    /**
     * Returns a new horizontal manager on every read.
     */
    override val layoutManager: RecyclerView.LayoutManager get() {
        return LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
    }
}
