/*
 * Picks the settings screen that belongs to a named screen or component: callers pass a simple
 * class name and get back a newly created fragment. The companion object is the factory, so the
 * abstract outer class is never instantiated and lookups go through its companion. Some keys share
 * one settings fragment, and a name without a branch yields a stub fragment.
 */
package beltenix.omnicomm.view.settings

import androidx.fragment.app.Fragment

import beltenix.omnicomm.fragment.charge.FuelChargeFragment
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.fuel.FuelSettingsFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.map.settings.MapSettingsFragment
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.new_map.setting.NewMapSettingsFragment
import beltenix.omnicomm.fragment.server.Server
import beltenix.omnicomm.fragment.settings.OmnicommMapSettingsFragment
import beltenix.omnicomm.fragment.settings.OmnicommSettingsFragment
import beltenix.omnicomm.fragment.settings.PushApi
import beltenix.omnicomm.fragment.settings.PushSettingsFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportLandscapeFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportPortraitFragment
import beltenix.omnicomm.fragment.statistics.fragments.settings.StatisticsSettingsFragment
import beltenix.omnicomm.fragment.stub.StubFragment
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.fragment.track.TrackSettingsFragment
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.application.Omnicomm

abstract class SettingNameToFragmentFactory {

    companion object : Factory<String, Fragment> {
        override fun get(request: String): Fragment {

            // Keys are simple names only, so classes with the same simple name in different
            // packages hit the same branch, and the first matching branch wins.
            return when (request) {
                MapReportFragment::class.simpleName -> MapSettingsFragment.newInstance()
                TrackReportFragment::class.simpleName -> TrackSettingsFragment.newInstance()
                FuelReportFragment::class.simpleName -> FuelSettingsFragment.newInstance()
                FuelChargeFragment::class.simpleName -> FuelSettingsFragment.newInstance()
                Omnicomm::class.simpleName -> OmnicommSettingsFragment.newInstance()
                PushApi::class.simpleName -> PushSettingsFragment.newInstance()
                MapWrapper::class.simpleName -> OmnicommMapSettingsFragment.newInstance()
                // For the Server key the factory returns a new Server instance itself rather than
                // a separate settings class.
                Server::class.simpleName -> Server.newInstance()
                NewMapFragment::class.simpleName -> NewMapSettingsFragment.newInstance()
                StatisticsReportPortraitFragment::class.simpleName,
                StatisticsReportLandscapeFragment::class.simpleName -> StatisticsSettingsFragment.newInstance()


                else ->  {
                    // An unmapped or empty name falls back to a stub instead of failing.
                    StubFragment.newInstance()
                }
            }
        }
    }
}
