/*
 * Builds the split choices for the fueling report, which hold only statistics. The choice pairs
 * its localized title with its resource key, which SplitOptionToFragmentFactory maps to a
 * fragment.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import android.content.res.Resources

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.view.split.SplitOption

import ru.cydelio.omnicomm.R

abstract class FuelingSplitOptions private constructor() {
    companion object : Factory<Resources, Collection<SplitOption>> {

        override fun get(request: Resources): Collection<SplitOption> =
            arrayListOf(
                SplitOption(Name(request.getString(R.string.reports_tab_bar_statistic_title), "reports_tab_bar_statistic_title"))
            )

    }
}
