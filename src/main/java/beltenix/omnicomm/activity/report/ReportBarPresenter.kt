/*
 * Base presenter for the report tab bar. create first injects the allowed-reports use case, then
 * fills the view with the tabs that use case allows, using the subclass's layout manager and
 * routing tab changes to the subclass's onReportChange. Subclasses supply only those two members.
 * isFragmentExist tells whether a fragment is already shown, comparing report type for report
 * fragments and class otherwise.
 */
package beltenix.omnicomm.activity.report

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.reportbar.ReportTab
import beltenix.omnicomm.view.report.bar.ReportBarView
import beltenix.omnicomm.view.report.bar.ReportTabs

abstract class ReportBarPresenter(private val view: ReportBarView) :
    FragmentManager.OnBackStackChangedListener {

    @Inject
    lateinit var loadAllowedReportsUseCase: LoadAllowedReportsUseCase

    open fun create() {
        // Injection must come first, because loadAllowedReportsUseCase is lateinit and is read
        // just below.
        OmnicommApplication.appComponent.inject(this)
        val listener = ::onReportChange
        view.create(
            onReportTabChange = listener,
            reports = ReportTabs.getReportTabs(
                context = view.context,
                loadAllowedReportsUseCase = loadAllowedReportsUseCase
            ),
            layoutManager = layoutManager
        )
    }

    fun isFragmentExist(fragment: Fragment, fragmentManager: FragmentManager): Boolean {
        if (fragment is ReportFragment) {
            // Only the first ReportFragment in the manager is checked; if there is none, the
            // class-based check decides.
            val needReportFragment = fragmentManager.fragments.firstOrNull { it is ReportFragment }
            return if (needReportFragment == null) {
                fragmentManager.isFragmentExist(fragment::class)
            } else {
                val existReportFragment = (needReportFragment as ReportFragment)
                // Counts as existing only when the found fragment is added and has the same type
                // as the new fragment's TYPE argument; a new fragment without arguments throws
                // here.
                existReportFragment.type == fragment.arguments!!.getSerializable(ReportFragment.TYPE) as ReportPresenterCreator.Type &&
                        existReportFragment.isAdded
            }
        } else {
            return fragmentManager.isFragmentExist(fragment::class)
        }
    }

    protected abstract val layoutManager: RecyclerView.LayoutManager

    protected abstract fun onReportChange(reportTab: ReportTab)

}
