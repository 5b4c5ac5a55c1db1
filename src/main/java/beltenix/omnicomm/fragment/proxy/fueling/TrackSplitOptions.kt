/*
 * Builds the split choices for the track report: fuel, statistics, actions and refills, in that
 * order. Each Name holds the localized title and the resource key. Each of the four keys has a
 * branch in SplitOptionToFragmentFactory, which builds that option's fragment.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import android.content.res.Resources

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.view.split.SplitOption

import ru.cydelio.omnicomm.R

abstract class TrackSplitOptions private constructor() {

    companion object : Factory<Resources, Collection<SplitOption>> {

        override fun get(request: Resources): Collection<SplitOption> =
            arrayListOf(
                SplitOption(Name(request.getString(R.string.reports_tab_bar_fuel_title), "reports_tab_bar_fuel_title")),
                SplitOption(Name(request.getString(R.string.reports_tab_bar_statistic_title), "reports_tab_bar_statistic_title")),
                SplitOption(Name(request.getString(R.string.reports_tab_bar_actions_title), "reports_tab_bar_actions_title")),
                SplitOption(Name(request.getString(R.string.reports_tab_bar_refill_title_for_split), "reports_tab_bar_refill_title_for_split"))
            )

    }
}
