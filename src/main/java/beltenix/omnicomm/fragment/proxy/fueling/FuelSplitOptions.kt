/*
 * Builds the split choices for the fuel report: refills first, then statistics. Each choice pairs
 * its localized title with the string resource key. The private constructor leaves the companion
 * factory as the only entry point.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import android.content.res.Resources

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.view.split.SplitOption

import ru.cydelio.omnicomm.R

abstract class FuelSplitOptions private constructor() {
    companion object : Factory<Resources, Collection<SplitOption>> {

        override fun get(request: Resources): Collection<SplitOption> =
            arrayListOf(
                SplitOption(Name(request.getString(R.string.reports_tab_bar_refill_title_for_split), "reports_tab_bar_refill_title_for_split")),
                SplitOption(Name(request.getString(R.string.reports_tab_bar_statistic_title), "reports_tab_bar_statistic_title"))
            )

    }
}
