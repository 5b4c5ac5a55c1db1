/*
 * Picks a statistics report fragment from a flag: true yields the landscape fragment and false
 * yields the portrait one.
 */
package beltenix.omnicomm.fragment.statistics.fragments

import androidx.fragment.app.Fragment

import beltenix.omnicomm.pattern.factory.Factory

class StatisticsReportFactory : Factory<Boolean, Fragment> {
    override fun get(request: Boolean): Fragment {
        return when (request) {
            true -> StatisticsReportLandscapeFragment.newInstance()
            false -> StatisticsReportPortraitFragment.newInstance()
        }
    }
}
