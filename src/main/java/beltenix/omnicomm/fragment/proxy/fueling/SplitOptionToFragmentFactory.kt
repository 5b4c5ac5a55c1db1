/*
 * Maps a split option to the fragment that shows it, keyed by the option name's identifier.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import android.content.Context

import androidx.fragment.app.Fragment

import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportLandscapeFragment
import beltenix.omnicomm.fragment.stub.StubFragment
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.view.split.SplitOption

import ru.cydelio.omnicomm.R

class SplitOptionToFragmentFactory(
    private val context: Context
) : Factory<SplitOption, Fragment> {

    override fun get(request: SplitOption): Fragment =
        when (request.name.getIdentifier(context)) {
            R.string.reports_tab_bar_actions_title -> ReportFragment.newInstance(ReportPresenterCreator.Type.Event)
            R.string.reports_tab_bar_fuel_title -> FuelReportFragment.newInstance(false)
            R.string.reports_tab_bar_refill_title_for_split -> ReportFragment.newInstance(ReportPresenterCreator.Type.Fueling)
            R.string.reports_tab_bar_statistic_title -> StatisticsReportLandscapeFragment()
            else -> StubFragment()
        }
}
